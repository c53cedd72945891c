/*
 * Turns works, ideas and apps fetched from the other sites into result objects of one class, with
 * names, descriptions and user fields picked in one requested language. The public methods, the
 * list method included, all go through the protected per-type overloads, which subclasses may
 * override. Each overload calls getFilledInstance, which creates the result by reflection and
 * fills the common fields. It fills the creator and collaborators through getUser, and every
 * multilingual text through getValueInCurrenrLang. Ideas also get their event and grant dates when
 * the result class can hold them.
 */
package org.elteren.common.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.api.entity.ApiApplication;
import org.elteren.common.api.entity.ApiIdea;
import org.elteren.common.api.entity.ApiLangValue;
import org.elteren.common.api.entity.ApiSystemEntity;
import org.elteren.common.api.entity.ApiTag;
import org.elteren.common.api.entity.ApiUser;
import org.elteren.common.api.entity.ApiWork;
import org.elteren.common.result.entity.CommonApiEntityResult;
import org.elteren.common.result.entity.CommonApiIdeaEntityResult;
import org.elteren.common.result.entity.CommonTagResult;
import org.elteren.common.result.entity.CommonUserResult;
import org.elteren.common.result.entity.ResultType;

/**
 * Builds results of type T from the works, apps and ideas of the other sites, in one language.
 * Subclasses add what their result type holds beyond the common fields.
 */
public abstract class LinkCommonApiResultConverter<T extends CommonApiEntityResult> {

	/**
	 * The class instantiated once per converted entity; it needs an accessible no-argument
	 * constructor, else getFilledInstance throws IllegalStateException.
	 */
	private final Class<T> resultClass;

	public LinkCommonApiResultConverter(Class<T> resultClass) {
		this.resultClass = resultClass;
	}

	/**
	 * Delegates to the protected overload, so a subclass that overrides that overload changes both
	 * this result and the list conversion.
	 */
	public T getCommonEntityResult(ApiWork apiWork, String langCode) {
		return getCommonEntityResultFilledInstance(apiWork, langCode);
	}

	public T getCommonEntityResult(ApiIdea apiIdea, String langCode) {
		return getCommonEntityResultFilledInstance(apiIdea, langCode);
	}

	public T getCommonEntityResult(ApiApplication apiApplication, String langCode) {
		return getCommonEntityResultFilledInstance(apiApplication, langCode);
	}

	/**
	 * Converts each work, app and idea of the list in order, skipping other elements. The list
	 * is new on every call; it is empty for a null input.
	 */
	public List<T> getConvertedToCommonApiResults(List<?> apiEntities, String langCode) {
		List<T> results = new ArrayList<T>();
		if (apiEntities != null) {
			for (Object apiEntity : apiEntities) {
				// The types are tested in this order, so an element that is more than one of them
				// is converted as the first match; null elements fail every test and are dropped.
				if (apiEntity instanceof ApiWork) {
					results.add(getCommonEntityResult((ApiWork) apiEntity, langCode));
				} else if (apiEntity instanceof ApiIdea) {
					results.add(getCommonEntityResult((ApiIdea) apiEntity, langCode));
				} else if (apiEntity instanceof ApiApplication) {
					results.add(getCommonEntityResult((ApiApplication) apiEntity, langCode));
				}
			}
		}
		return results;
	}

	protected T getCommonEntityResultFilledInstance(ApiWork apiWork, String langCode) {
		return getFilledInstance(apiWork, ResultType.WORK, langCode);
	}

	protected T getCommonEntityResultFilledInstance(ApiIdea apiIdea, String langCode) {
		T result = getFilledInstance(apiIdea, ResultType.IDEA, langCode);
		// Only result classes extending the idea result take the dates; for any other class an
		// idea gets just the common fields.
		if (result instanceof CommonApiIdeaEntityResult) {
			((CommonApiIdeaEntityResult) result).setEventDate(apiIdea.getEventDate());
			((CommonApiIdeaEntityResult) result).setGrantStartDate(apiIdea.getGrantStartDate());
			((CommonApiIdeaEntityResult) result).setGrantEndDate(apiIdea.getGrantEndDate());
		}
		return result;
	}

	protected T getCommonEntityResultFilledInstance(ApiApplication apiApplication, String langCode) {
		return getFilledInstance(apiApplication, ResultType.APP, langCode);
	}

	/**
	 * The value in langCode; else the first value given; "" when there is none, never null.
	 */
	protected String getValueInCurrenrLang(List<ApiLangValue> values, String langCode) {
		// Worked example: for [(en, "Hi"), (ja, " ")] and "ja", the ja entry is blank and skipped,
		// "Hi" is kept as the first value and is returned. Blank or null entries never count, not
		// even as the fallback.
		String firstValue = null;
		if (values != null) {
			for (ApiLangValue value : values) {
				if (value != null && StringUtils.isNotBlank(value.getValue())) {
					// StringUtils.equals treats two nulls as equal, so a null langCode matches an
					// entry that has no language code.
					if (StringUtils.equals(value.getLangCode(), langCode)) {
						return value.getValue();
					}
					if (firstValue == null) {
						firstValue = value.getValue();
					}
				}
			}
		}
		return StringUtils.defaultString(firstValue);
	}

	/**
	 * Returns null for a null user.
	 */
	protected CommonUserResult getUser(ApiUser apiUser, String langCode) {
		if (apiUser == null) {
			return null;
		}
		CommonUserResult user = new CommonUserResult();
		user.setId(apiUser.getId());
		user.setAccount(apiUser.getAccount());
		user.setName(getValueInCurrenrLang(apiUser.getNames(), langCode));
		user.setDescription(getValueInCurrenrLang(apiUser.getDescriptions(), langCode));
		user.setBelongsTo(apiUser.getBelongsTo());
		user.setPopularity(apiUser.getPopularity());
		user.setUrl(apiUser.getUrl());
		user.setUserAccountSystemUrl(apiUser.getEntityUrl());
		user.setImageUrl(apiUser.getEntityImageUrl());
		user.setNoImageUrl(apiUser.getEntityNoImageUrl());
		user.setCreatedDate(apiUser.getCreatedDate());
		user.setUpdatedDate(apiUser.getUpdatedDate());
		// With a null tag list setUserTags is not called at all, rather than being given an empty
		// list.
		if (apiUser.getTags() != null) {
			List<CommonTagResult> tags = new ArrayList<CommonTagResult>();
			for (ApiTag apiTag : apiUser.getTags()) {
				CommonTagResult tag = new CommonTagResult();
				tag.setTagId(apiTag.getTagId());
				tag.setDisplayName(getValueInCurrenrLang(apiTag.getDisplayNames(), langCode));
				tag.setUrl(apiTag.getUrl());
				tags.add(tag);
			}
			user.setUserTags(tags);
		}
		return user;
	}

	private T getFilledInstance(ApiSystemEntity entity, ResultType resultType, String langCode) {
		T result;
		try {
			// Reflection fails here if the class is abstract or has no accessible no-argument
			// constructor; the checked error is wrapped so callers see an IllegalStateException.
			result = resultClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		result.setId(entity.getId());
		result.setResultType(resultType);
		result.setSystemEntityName(getValueInCurrenrLang(entity.getNames(), langCode));
		result.setDescription(getValueInCurrenrLang(entity.getDescriptions(), langCode));
		result.setUrl(entity.getUrl());
		result.setSystemEntityUrl(entity.getEntityUrl());
		result.setSystemEntityImageUrl(entity.getEntityImageUrl());
		result.setSystemEntityNoImageUrl(entity.getEntityNoImageUrl());
		result.setPopularity(entity.getPopularity());
		result.setCreatedDate(entity.getCreatedDate());
		result.setUpdatedDate(entity.getUpdatedDate());
		// A null creator gives a null created user, since getUser returns null for it.
		result.setCreatedUser(getUser(entity.getCreatedUser(), langCode));
		if (entity.getCollaborators() != null) {
			List<CommonUserResult> collaborators = new ArrayList<CommonUserResult>();
			// Each collaborator keeps its position, and a null collaborator becomes a null element
			// of the list.
			for (ApiUser collaborator : entity.getCollaborators()) {
				collaborators.add(getUser(collaborator, langCode));
			}
			result.setCollaborators(collaborators);
		}
		return result;
	}
}
