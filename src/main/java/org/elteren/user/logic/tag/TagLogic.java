/*
 * Reads and creates tag records through a TagAccessor built anew on each call. Every public method
 * treats a null or blank name as no input. isTagExists builds on getTagByName, and addNewNormalTag
 * stores a NORMAL-category tag that records the given user as both creator and updater.
 */
package org.elteren.user.logic.tag;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.accessor.db.TagAccessor;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.TagCategory;
import org.springframework.stereotype.Component;

@Component
public class TagLogic {
	
	public List<Tag> getNormalTagsByName(String name) {
		if (StringUtils.isNotBlank(name)) {
			List<Tag> tags = getTagAccessor().findNormalTagListByTerm(
					name, new Index());
			return tags;
		}
		// A blank name returns null rather than an empty list, so callers must check for null.
		return null;
	}
	
	public Tag getTagByName(String tagName) {
		if (StringUtils.isNotBlank(tagName)) {
			// The lookup trims the name, as addNewNormalTag does when it stores it.
			Tag tag = getTagAccessor().findByTagName(
					tagName.trim());
			return tag;
		}
		return null;
	}
	
	public Tag addNewNormalTag(String tagName, long userId) {
		if (StringUtils.isNotBlank(tagName)) {
			Tag tag = new Tag();
			tag.setCategory(TagCategory.NORMAL);
			tag.setCreateDate(new Date());
			tag.setCreatorId(userId);
			tag.setDeleteFlag("");
			tag.setName(tagName.trim());
			tag.setUpdateDate(new Date());
			tag.setUpdaterId(userId);
			
			getTagAccessor().merge(tag);
			return tag;
		}
		return null;
	}
	
	public boolean isTagExists(String tagName) {
		Tag tag = getTagByName(tagName);
		// A blank name gives false, since getTagByName returns null for it.
		if (tag == null)
			return false;
		return true;
	}
	
	private TagAccessor getTagAccessor() {
		return new TagAccessor();
	}
}
