/*
 * Turns stored user and user-message records into API entities for consumers.
 * getUserInfoMessagesByUserId loads one user's visible messages a page at a time and converts each
 * one with its localized text and, when asked, the message owner's ApiUser built from a LinkUser.
 * getApiUser copies profile fields, shows mail and affiliation only at public access level, and
 * hands names, descriptions, tags and social accounts to the helper converters. The three injected
 * logic beans are shared with subclasses, which use these converters for their own queries. The
 * converters return null rather than an empty list on absent input, except the tag converter.
 */
package org.elteren.user.consumer.logic;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.api.entity.ApiLangValue;
import org.elteren.common.api.entity.ApiSns;
import org.elteren.common.api.entity.ApiTag;
import org.elteren.common.api.entity.ApiUser;
import org.elteren.common.api.entity.ApiUserInfoMessage;
import org.elteren.common.consumer.api.helper.ConsumerRequestEntityPart;
import org.elteren.service.entity.db.UserMessage;
import org.elteren.service.entity.db.idea.UserTag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SocialNetworkService;
import org.elteren.user.entity.result.LangValuePair;
import org.elteren.user.entity.result.LinkUser;
import org.elteren.user.entity.result.LinkUserSns;
import org.elteren.user.entity.type.StatusType;
import org.elteren.user.entity.type.UserPreDefinedTag;
import org.elteren.user.logic.tag.UserTagLogic;
import org.elteren.user.logic.user.UserLogic;
import org.elteren.user.logic.user.UserMessageLogic;
import org.elteren.user.system.util.SystemProperties;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractConsumerLogic {
	@Autowired
	protected UserMessageLogic userMessageLogic;
	@Autowired
	protected UserLogic userLogic;
	@Autowired
	protected UserTagLogic userTagLogic;

	/**
	 * Pages through Index with start and size, keeps only messages with status SHOW whose code is
	 * in codes, and converts them; the result is null when nothing matches, not an empty list.
	 */
	public List<ApiUserInfoMessage> getUserInfoMessagesByUserId(long userId, List<Integer> codes,
			boolean includeUserInfo, int start, int size) {
		List<UserMessage> messages = this.userMessageLogic.getAvailableUserMessageListCodeFillter(userId, codes,
				StatusType.SHOW, new Index(start, size));
		List<ApiUserInfoMessage> apiUserMessages = this.getConvertedToApiUserInforMessages(messages, includeUserInfo);
		return apiUserMessages;
	}

	/**
	 * Keeps input order; a null or empty input yields null. Elements are converted one at a time,
	 * so with includeUserInfo each message costs an extra user lookup.
	 */
	protected List<ApiUserInfoMessage> getConvertedToApiUserInforMessages(List<UserMessage> userMessages,
			boolean includeUserInfo) {
		List<ApiUserInfoMessage> apiUserMessages = null;
		if (userMessages != null && userMessages.size() > 0) {
			apiUserMessages = new ArrayList<ApiUserInfoMessage>();
			for (UserMessage userMessage : userMessages) {
				ApiUserInfoMessage apiUserInforMessage = this.getConvertedApiUserMessage(userMessage, includeUserInfo);
				apiUserMessages.add(apiUserInforMessage);
			}
		}
		return apiUserMessages;
	}

	/**
	 * With includeUserInfo, the user is loaded and converted with the fixed default parts; the
	 * ApiUser is null if the lookup gives an unavailable user. Message text comes from the code
	 * plus its stored parameter, resolved into language/value pairs.
	 */
	protected ApiUserInfoMessage getConvertedApiUserMessage(UserMessage userMessage, boolean includeUserInfo) {
		ApiUserInfoMessage apiUserInfoMessage = null;
		if (userMessage != null) {
			apiUserInfoMessage = new ApiUserInfoMessage();
			apiUserInfoMessage.setCode(userMessage.getCode());
			apiUserInfoMessage.setId(userMessage.getId());
			apiUserInfoMessage.setStatus(userMessage.getStatus());
			if (includeUserInfo) {
				LinkUser linkUser = this.userLogic.getLinkUserByUserId(userMessage.getUserId());
				apiUserInfoMessage.setUser(this.getApiUser(linkUser, this.getDefaultUserEntityRequestingParts()));
			}
			apiUserInfoMessage.setUserId(userMessage.getUserId());
			List<LangValuePair> messages = this.userMessageLogic.getUserMessages(userMessage.getCode(),
					userMessage.getParameter());
			apiUserInfoMessage.setMessage(this.getApiLangValue(messages));
		}
		return apiUserInfoMessage;
	}

	/**
	 * Returns null for a null or unavailable user, so callers must allow null entries. Only data
	 * already loaded into linkUser appears; which lists were filled depends on how the LinkUser
	 * was built.
	 */
	protected ApiUser getApiUser(LinkUser linkUser, List<ConsumerRequestEntityPart> entityParts) {
		ApiUser apiUser = null;
		if (linkUser != null && linkUser.isAvailable()) {
			apiUser = new ApiUser();
			apiUser.setAccount(linkUser.getAccount());
			apiUser.setId(linkUser.getUserId());
			apiUser.setEntityImageUrl(linkUser.getUserImageUrl());
			apiUser.setNames(this.getApiLangValue(linkUser.getNameList()));
			apiUser.setEntityNoImageUrl(linkUser.getUserNoImageUrl());
			// Popularity goes through its decimal text into an int; a value outside int range
			// makes parseInt throw NumberFormatException.
			apiUser.setPopularity(Integer.parseInt(String.valueOf(linkUser.getPopularity())));
			apiUser.setDescriptions(this.getApiLangValue(linkUser.getDescriptionList()));
			apiUser.setUrl(linkUser.getUrl());
			// the mail address is only exposed when the user made it public
			if (linkUser.getMailAccessLevel() != null
					&& linkUser.getMailAccessLevel().equalsIgnoreCase(SecurityLevel.PUBLIC.getValue())) {
				apiUser.setEmail(linkUser.getMail());
			}
			apiUser.setEntityUrl(linkUser.getUserAccountUrl());
			apiUser.setCreatedDate(linkUser.getCreateDate());
			apiUser.setUpdatedDate(linkUser.getUpdateDate());
			apiUser.setSnsList(this.getApiSnsList(linkUser.getUserSnsList()));
			// Tags are fetched only when the LinkUser carries a non-empty tag list; otherwise null
			// is passed on and the user gets an empty tag list.
			List<UserTag> userTags = null;
			if (linkUser.getTagsAsList().size() > 0) {
				userTags = this.userTagLogic.getUserTags(linkUser.getUserId());
			}
			apiUser.setTags(this.getConvertedUserApiTags(userTags));
			// the affiliation is only exposed when the user made it public
			if (linkUser.getBelongingToAccessLevel() != null && linkUser.getBelongingToAccessLevel()
					.equalsIgnoreCase(SecurityLevel.PUBLIC.getValue())) {
				apiUser.setBelongsTo(linkUser.getBelongingTo());
			}
		}
		return apiUser;
	}

	/**
	 * Null input gives null; pairs with a blank language code or value are dropped, so
	 * [(en,"Ann"),(ja,"")] becomes just the English entry.
	 */
	protected List<ApiLangValue> getApiLangValue(List<LangValuePair> langValues) {
		List<ApiLangValue> apiLangValues = null;
		if (langValues != null) {
			apiLangValues = new ArrayList<ApiLangValue>();
			for (LangValuePair langValue : langValues) {
				ApiLangValue apiLangValue = this.getApiLangValueObject(langValue.getLangCode(), langValue.getValue());
				if (apiLangValue != null) {
					apiLangValues.add(apiLangValue);
				}
			}
		}
		return apiLangValues;
	}

	/**
	 * Both arguments must pass StringUtils.isNotBlank (null, empty or whitespace-only all fail);
	 * otherwise the result is null.
	 */
	protected ApiLangValue getApiLangValueObject(String langCode, String value) {
		if (StringUtils.isNotBlank(langCode) && StringUtils.isNotBlank(value)) {
			ApiLangValue apiLangValue = new ApiLangValue();
			apiLangValue.setLangCode(langCode);
			apiLangValue.setValue(value);
			return apiLangValue;
		}
		return null;
	}

	/**
	 * Wraps a single pair in a one-element list, or returns null when either part is blank.
	 */
	protected List<ApiLangValue> getApiLangValueList(String langCode, String value) {
		List<ApiLangValue> apiLangValues = null;
		if (StringUtils.isNotBlank(langCode) && StringUtils.isNotBlank(value)) {
			ApiLangValue apiLangValue = this.getApiLangValueObject(langCode, value);
			if (apiLangValue != null) {
				apiLangValues = new ArrayList<ApiLangValue>();
				apiLangValues.add(apiLangValue);
			}
		}
		return apiLangValues;
	}

	/**
	 * The connoisseur predefined tag maps to its fixed English and Japanese display names; any
	 * other tag is shown under "en" with its own name. A blank name gives null.
	 */
	protected List<ApiLangValue> getTagDisplayNames(String tagName) {
		List<ApiLangValue> apiLangValues = null;
		if (StringUtils.isNotBlank(tagName)) {
			apiLangValues = new ArrayList<ApiLangValue>();
			if (this.isUserPredefinedTag(UserPreDefinedTag.CONNOISSEUR, tagName)) {
				ApiLangValue enApiLangValue = this.getApiLangValueObject("en",
						UserPreDefinedTag.CONNOISSEUR.getEnDisplayName());
				ApiLangValue jaApiLangValue = this.getApiLangValueObject("ja",
						UserPreDefinedTag.CONNOISSEUR.getJaDisplayName());
				apiLangValues.add(enApiLangValue);
				apiLangValues.add(jaApiLangValue);
			} else {
				ApiLangValue enApiLangValue = this.getApiLangValueObject("en", tagName);
				apiLangValues.add(enApiLangValue);
			}
		}
		return apiLangValues;
	}

	/**
	 * Unlike getTagDisplayNames, the connoisseur tag keeps its raw name for both the en and ja
	 * entries.
	 */
	protected List<ApiLangValue> getTagNames(String tagName) {
		List<ApiLangValue> apiLangValues = null;
		if (StringUtils.isNotBlank(tagName)) {
			apiLangValues = new ArrayList<ApiLangValue>();
			if (this.isUserPredefinedTag(UserPreDefinedTag.CONNOISSEUR, tagName)) {
				ApiLangValue enApiLangValue = this.getApiLangValueObject("en", tagName);
				ApiLangValue jaApiLangValue = this.getApiLangValueObject("ja", tagName);
				apiLangValues.add(enApiLangValue);
				apiLangValues.add(jaApiLangValue);
			} else {
				ApiLangValue enApiLangValue = this.getApiLangValueObject("en", tagName);
				apiLangValues.add(enApiLangValue);
			}
		}
		return apiLangValues;
	}

	/**
	 * Always returns a list, empty for null or empty input. Each tag URL is the system base URL
	 * plus a user-category search on the tag name, e.g. base + "search?category=user&keyword=" +
	 * name.
	 */
	protected List<ApiTag> getConvertedUserApiTags(List<UserTag> userTags) {
		List<ApiTag> apiTags = new ArrayList<ApiTag>();
		if (userTags != null && userTags.size() > 0) {
			for (UserTag userTag : userTags) {
				ApiTag apiTag = new ApiTag();
				List<ApiLangValue> names = this.getTagNames(userTag.getTag().getName());
				List<ApiLangValue> displayNames = this.getTagDisplayNames(userTag.getTag().getName());
				apiTag.setDisplayNames(displayNames);
				apiTag.setNames(names);
				apiTag.setTagId(userTag.getTag().getId());
				apiTag.setUrl(SystemProperties.getInstance().getUserLinkDataSystemUrl() + "search?category=user&keyword="
						+ userTag.getTag().getName());
				apiTags.add(apiTag);
			}
		}
		return apiTags;
	}

	/**
	 * Matching trims the tag name but is case-sensitive, so surrounding spaces are ignored while a
	 * difference in letter case is not a match.
	 */
	protected boolean isUserPredefinedTag(UserPreDefinedTag predefinedTag, String tagName) {
		if (StringUtils.isNotBlank(tagName) && tagName.trim().equals(predefinedTag.getName())) {
			return true;
		}
		return false;
	}

	/**
	 * Null or empty input gives null; entries failing isValid are skipped, so the result can be an
	 * empty list. The logo URL is the base URL plus an icon path for the five known services and
	 * an empty string for any other type.
	 */
	protected List<ApiSns> getApiSnsList(List<LinkUserSns> linkUserSnsList) {
		if (linkUserSnsList != null && linkUserSnsList.size() > 0) {
			List<ApiSns> apiSnsList = new ArrayList<ApiSns>();
			for (LinkUserSns linkUserSns : linkUserSnsList) {
				if (linkUserSns.isValid()) {
					ApiSns apiSns = new ApiSns();
					SocialNetworkService snsType = SocialNetworkService.getById(linkUserSns.getSnsId());
					String logoUrl = "";
					if (snsType == SocialNetworkService.FACEBOOK) {
						logoUrl = SystemProperties.getInstance().getUserLinkDataSystemUrl() + "img/icon/icon_fb.png";
					} else if (snsType == SocialNetworkService.TWITTER) {
						logoUrl = SystemProperties.getInstance().getUserLinkDataSystemUrl()
								+ "img/icon/icon_twitter.png";
					} else if (snsType == SocialNetworkService.GOOGLE_PLUS) {
						logoUrl = SystemProperties.getInstance().getUserLinkDataSystemUrl() + "img/icon/icon_gplus.png";
					} else if (snsType == SocialNetworkService.LINKEDIN) {
						logoUrl = SystemProperties.getInstance().getUserLinkDataSystemUrl() + "img/icon/icon_in.png";
					} else if (snsType == SocialNetworkService.GITHUB) {
						logoUrl = SystemProperties.getInstance().getUserLinkDataSystemUrl()
								+ "img/icon/icon_github.png";
					}
					apiSns.setSnsLogoUrl(logoUrl);
					apiSns.setSnsName(snsType.toString());
					apiSns.setSnsUrl(linkUserSns.getSnsUrl());
					apiSnsList.add(apiSns);
				}
			}
			return apiSnsList;
		}
		return null;
	}

	/**
	 * Builds a fresh list on each call with description, name, tags and social accounts; profile
	 * references are not included.
	 */
	private List<ConsumerRequestEntityPart> getDefaultUserEntityRequestingParts() {
		List<ConsumerRequestEntityPart> requestParts = new ArrayList<ConsumerRequestEntityPart>();
		requestParts.add(ConsumerRequestEntityPart.USER_DESCRIPTION);
		requestParts.add(ConsumerRequestEntityPart.USER_NAME);
		requestParts.add(ConsumerRequestEntityPart.USER_TAGS);
		requestParts.add(ConsumerRequestEntityPart.USER_SNS);
		return requestParts;
	}
}
