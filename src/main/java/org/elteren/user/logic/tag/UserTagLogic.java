package org.elteren.user.logic.tag;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.accessor.db.UserTagAccessor;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.idea.UserTag;
import org.elteren.user.entity.type.UserPreDefinedTag;
import org.springframework.stereotype.Component;

@Component
public class UserTagLogic extends TagLogic {
	
	/**
	 * Makes the user's stored tags match tagNames. The predefined display name becomes its system
	 * name, stored tags not in the list are deleted, and the rest are inserted, creating Tag rows
	 * when needed.
	 */
	public void saveUserTags(List<String> tagNames, User user, String lang) {			
		// 1.Check user tags for user predefinedTags
		tagNames = checkAndConvertUserPredefinedTagToSystemKnownTagName(
				tagNames, UserPreDefinedTag.CONNOISSEUR, lang);
		// 2.Get Only New user tag names
		tagNames = getOnlyNewUserTagsList(tagNames, user.getId());
		// The list is null when the input was null, and is empty when it was empty or every name
		// was already stored.
		if (tagNames != null && tagNames.size() > 0) {
			// 3.Do addNewTag if they don't exist in the table
			// 4.Save user tag. 
			for (String tagName : tagNames) {
				Tag tag = checkAndUpdateTagTableForNewTag(tagName, user
						.getId());
				UserTag userTag = getUserTagObject(tag, user);
				if (userTag != null) {
					getUserTagAccessor().merge(userTag);
				}
			}
		}		
	}
	
	/**
	 * Only an entry equal to predefinedTag's display name in lang is replaced by its system name,
	 * matched after trimming and ignoring case. Other entries are kept untouched. Null input gives
	 * null, and an empty list an empty list, so that saving no tags deletes the stored ones.
	 */
	public List<String> checkAndConvertUserPredefinedTagToSystemKnownTagName(
			List<String> tagNames, UserPreDefinedTag predefinedTag, String lang) {
		List<String> modifiedTagNames = null;
		if (tagNames != null) {
			modifiedTagNames = new ArrayList<String>();
			for (String tag : tagNames) {				
				if (tag.trim().equalsIgnoreCase(predefinedTag.getDisplayNameByLang(lang))) {
					modifiedTagNames.add(predefinedTag.getName());					
				} else {
					modifiedTagNames.add(tag);
				}
			}			
		}	
		return modifiedTagNames;
	}
	
	/**
	 * The reverse mapping, used when showing tags: the system name becomes the display name in
	 * lang.
	 */
	public List<String> checkAndConvertSystemKnownTagNameToUserPredefinedTag(
			List<String> tagNames, UserPreDefinedTag predefinedTag, String lang) {
		List<String> modifiedTagNames = null;
		if (tagNames != null && tagNames.size() > 0) {
			modifiedTagNames = new ArrayList<String>();
			for (String tag : tagNames) {
				if (tag.trim().equalsIgnoreCase(predefinedTag.getName())) {
					modifiedTagNames.add(predefinedTag.getDisplayNameByLang(lang));
				} else {
					modifiedTagNames.add(tag);
				}
			}
		}
		return modifiedTagNames;
	}
	
	public List<UserTag> getUserTags(long userId) {
		List<UserTag> userTags = getUserTagAccessor().findByUserId(userId);
		return userTags;
	}
	
	/**
	 * Joins names with "@#", for example ["a", "b"] gives "a@#b". A user with no tags gets "".
	 */
	public String getUserTagsString(long userId, String lang) {
		String userTagsString = "";
		List<UserTag> userTags = getUserTags(userId);
		List<String> tagNames = convertUserTags(userTags);
		tagNames = checkAndConvertSystemKnownTagNameToUserPredefinedTag(tagNames, 
				UserPreDefinedTag.CONNOISSEUR, lang);
		if (tagNames != null && tagNames.size() > 0) {
			for (String tagName : tagNames) {
				if (StringUtils.isNotBlank(userTagsString)) {
					userTagsString = userTagsString + "@#" + tagName;					
				} else {
					userTagsString = tagName;
				}
			}			
		}
		return userTagsString;
	}
	
	private List<String> convertUserTags(List<UserTag> userTags) {
		List<String> tags = null;
		if (userTags != null && userTags.size() > 0) {
			tags = new ArrayList<String>();
			for (UserTag userTag: userTags) {
				tags.add(userTag.getTag().getName());
			}
		}
		return tags;
	}
	
	/**
	 * This changes the caller's list in place and deletes rows. A stored tag missing from
	 * newTagNames is deleted, and a matched one is removed from the list, so only names to insert
	 * remain. Matching trims and ignores case.
	 */
	private List<String> getOnlyNewUserTagsList(List<String> newTagNames, long userId) {
		if (newTagNames != null) {
			List<UserTag> existingUserTags = getUserTags(userId);
			if (existingUserTags != null && existingUserTags.size() > 0) {
				boolean found = false;
				for (UserTag userTag : existingUserTags) {
					found = false;
					for (String newTagName : newTagNames) {
						if (userTag.getTag().getName().trim().equalsIgnoreCase(newTagName.trim())) {
							found = true;
							break;
						}					
					}
					// 1.remove those which does not exist.
					// 2.Don't insert those which already exists in the table.
					if (!found) {
						getUserTagAccessor().delete(userTag);
					} else {
						newTagNames.removeIf(name -> name.trim().equalsIgnoreCase(userTag.getTag().getName().trim()));
					}
				}
			}	
		}
		return newTagNames;
	}
	
	/**
	 * Returns null when tag or user is null, and the caller then skips the merge.
	 */
	private UserTag getUserTagObject(Tag tag, User user) {
		if (tag != null && user != null) {
			UserTag userTag = new UserTag();
			userTag.setCreatedDate(new Date());
			userTag.setCreatedUserId(user.getId());
			userTag.setTag(tag);
			userTag.setUser(user);		
			return userTag;			
		}	
		return null;		
	}
	
	/**
	 * Reuses the Tag with this name, or creates a NORMAL tag owned by userId.
	 */
	private Tag checkAndUpdateTagTableForNewTag(String tagName, long userId) {
		Tag tag = super.getTagByName(tagName);
		if (tag == null) {
			// Add this tag into tag table
			tag = super.addNewNormalTag(tagName, userId);		
		} 
		return tag;
	}
	
	private UserTagAccessor getUserTagAccessor() {
		return new UserTagAccessor();
	}
}
