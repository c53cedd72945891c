package org.elteren.common.logic.consumer;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.common.api.entity.ApiCityTag;
import org.elteren.common.api.entity.ApiCount;
import org.elteren.common.api.entity.ApiLangValue;
import org.elteren.common.api.entity.ApiSystemEntity;
import org.elteren.common.api.entity.ApiTag;
import org.elteren.common.api.entity.ApiUser;
import org.elteren.service.entity.type.SortOrder;

/**
 * Stand-in for the client library of the work, app and idea sites, which cannot be had here: in
 * place of calling a site it reads the site's entities from one JSON file (JVM setting
 * standin.consumer.data, default stubs/consumer-data.json), read again on every call, and selects,
 * sorts, pages and counts them. Every part of an entity is filled, whatever parts are asked for.
 */
abstract class ConsumerClientApiStandIn<E extends ApiSystemEntity> {

	private static final Logger LOGGER = Logger.getLogger(ConsumerClientApiStandIn.class);

	private final String url;
	private final String listKey;
	private final String pathName;

	/**
	 * @param url the site's URL, before the path of an entity page
	 * @param listKey the key of the site's entity list in the data file
	 * @param pathName the path of an entity page, before its id
	 */
	protected ConsumerClientApiStandIn(String url, String listKey, String pathName) {
		this.url = StringUtils.defaultString(url);
		this.listKey = listKey;
		this.pathName = pathName;
	}

	/**
	 * A new entity of the site with the fields of its own kind filled from the item of the data.
	 */
	protected abstract E newEntity(JSONObject data, JSONObject item);

	/**
	 * The entities that pass the filter, sorted by the item field of the sort field's name (file
	 * order when no item has it), then the page from start of at most size entities.
	 */
	protected List<E> getEntities(Predicate<JSONObject> filter, String sortField, SortOrder sortOrder, int start, int size) {
		JSONObject data = readData();
		List<JSONObject> items = getItems(data, filter);
		if (StringUtils.isNotBlank(sortField)) {
			items.sort((o1, o2) -> compareValues(o1.opt(sortField), o2.opt(sortField)));
			if (sortOrder == SortOrder.DESCENDING) {
				Collections.reverse(items);
			}
		}
		int from = Math.min(Math.max(start, 0), items.size());
		int to = Math.min(from + Math.max(size, 0), items.size());
		List<E> entities = new ArrayList<E>();
		for (JSONObject item : items.subList(from, to)) {
			entities.add(getEntity(data, item));
		}
		return entities;
	}

	protected int countEntities(Predicate<JSONObject> filter) {
		return getItems(readData(), filter).size();
	}

	/**
	 * Counts of the account's entities that the viewer may see, among those passing the filter:
	 * main (created, collaborated or preferred), created or collaborated, and preferred. Only the
	 * main count is filled unless all are asked for.
	 */
	protected <C extends ApiCount> C fillCounts(C count, Predicate<JSONObject> filter, String account, String loginUserAccount, boolean all) {
		Predicate<JSONObject> visible = filter.and(item -> isVisible(item, account, loginUserAccount));
		Predicate<JSONObject> createdCollaborated = visible.and(item -> isCreatedOrCollaborated(item, account));
		Predicate<JSONObject> preferred = visible.and(item -> isPreferredBy(item, account));
		count.setMainCount(countEntities(createdCollaborated.or(preferred)));
		if (all) {
			count.setCreatedCollaboratedCount(countEntities(createdCollaborated));
			count.setPreferredCount(countEntities(preferred));
		}
		return count;
	}

	/**
	 * Public entities are seen by all; private ones by their creator and collaborators, and every
	 * entity of an account by the account itself.
	 */
	protected boolean isVisible(JSONObject item, String account, String loginUserAccount) {
		if ("public".equalsIgnoreCase(item.optString("accessLevel"))) {
			return true;
		}
		if (StringUtils.isBlank(loginUserAccount)) {
			return false;
		}
		return loginUserAccount.equals(account) || isCreatedOrCollaborated(item, loginUserAccount);
	}

	protected boolean isCreator(JSONObject item, String account) {
		return StringUtils.isNotBlank(account) && account.equals(item.optString("creator"));
	}

	protected boolean isCollaborator(JSONObject item, String account) {
		return contains(item.optJSONArray("collaborators"), account);
	}

	protected boolean isCreatedOrCollaborated(JSONObject item, String account) {
		return isCreator(item, account) || isCollaborator(item, account);
	}

	protected boolean isPreferredBy(JSONObject item, String account) {
		return contains(item.optJSONArray("preferredBy"), account);
	}

	/**
	 * The accounts that the account follows.
	 */
	protected JSONArray getFollowing(String account) {
		JSONObject user = getUserItem(readData(), account);
		return user == null ? null : user.optJSONArray("following");
	}

	protected boolean contains(JSONArray values, Object value) {
		return values != null && value != null && values.contains(value);
	}

	protected Date getDate(JSONObject item, String key) {
		String value = item.optString(key);
		if (StringUtils.isBlank(value)) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(value);
		} catch (ParseException e) {
			LOGGER.error("Bad date " + value + " in the stand-in data", e);
			return null;
		}
	}

	protected List<ApiTag> getTags(JSONObject data, JSONArray tagItems) {
		List<ApiTag> tags = new ArrayList<ApiTag>();
		if (tagItems != null) {
			for (int i = 0; i < tagItems.size(); i++) {
				JSONObject tagItem = tagItems.getJSONObject(i);
				String name = tagItem.optString("name");
				ApiLangValue langValue = new ApiLangValue();
				langValue.setLangCode("en");
				langValue.setValue(name);
				List<ApiLangValue> names = new ArrayList<ApiLangValue>();
				names.add(langValue);
				ApiTag tag = new ApiTag();
				tag.setTagId(tagItem.optLong("id"));
				tag.setNames(names);
				tag.setDisplayNames(names);
				tag.setUrl(data.optString("userSiteUrl") + "search?category=all&keyword="
						+ URLEncoder.encode(name, StandardCharsets.UTF_8));
				tags.add(tag);
			}
		}
		return tags;
	}

	private E getEntity(JSONObject data, JSONObject item) {
		E entity = newEntity(data, item);
		entity.setId(item.optLong("id"));
		entity.setNames(getLangValues(item.optJSONObject("names")));
		entity.setDescriptions(getLangValues(item.optJSONObject("descriptions")));
		entity.setUrl(url + pathName + "/" + entity.getId());
		entity.setEntityUrl(entity.getUrl());
		entity.setPopularity(item.optInt("popularity"));
		entity.setCreatedDate(getDate(item, "createdDate"));
		entity.setUpdatedDate(getDate(item, "updateDate"));
		entity.setTags(getTags(data, item.optJSONArray("tags")));
		entity.setCityTags(getCityTags(data, item.optJSONArray("cityTags")));
		entity.setCreatedUser(getUser(data, item.optString("creator")));
		List<ApiUser> collaborators = new ArrayList<ApiUser>();
		JSONArray accounts = item.optJSONArray("collaborators");
		if (accounts != null) {
			for (int i = 0; i < accounts.size(); i++) {
				collaborators.add(getUser(data, accounts.getString(i)));
			}
		}
		entity.setCollaborators(collaborators);
		return entity;
	}

	private List<ApiCityTag> getCityTags(JSONObject data, JSONArray cityIds) {
		List<ApiCityTag> cityTags = new ArrayList<ApiCityTag>();
		JSONArray cities = data.optJSONArray("cities");
		if (cityIds != null && cities != null) {
			for (int i = 0; i < cities.size(); i++) {
				JSONObject city = cities.getJSONObject(i);
				if (cityIds.contains(city.opt("id"))) {
					ApiCityTag cityTag = new ApiCityTag();
					cityTag.setTagId(city.optLong("id"));
					cityTag.setNames(getLangValues(city.optJSONObject("names")));
					cityTag.setDisplayNames(cityTag.getNames());
					cityTag.setDisplayNamePrefectures(getLangValues(city.optJSONObject("prefectures")));
					cityTag.setCoordinate(city.optString("coordinate"));
					cityTag.setMicCode(city.optString("micCode"));
					cityTag.setUrl(city.optString("url"));
					cityTags.add(cityTag);
				}
			}
		}
		return cityTags;
	}

	/**
	 * The user of the user site with the account, as the sites hand it on.
	 */
	private ApiUser getUser(JSONObject data, String account) {
		if (StringUtils.isBlank(account)) {
			return null;
		}
		String userSiteUrl = data.optString("userSiteUrl");
		ApiUser user = new ApiUser();
		user.setAccount(account);
		JSONObject userItem = getUserItem(data, account);
		if (userItem != null) {
			user.setId(userItem.optLong("id"));
			user.setNames(getLangValues(userItem.optJSONObject("names")));
		}
		user.setUrl(userSiteUrl + "user/" + account);
		user.setEntityUrl(user.getUrl());
		user.setEntityImageUrl(userSiteUrl + "user/image/" + user.getId());
		user.setEntityNoImageUrl(userSiteUrl + "img/no-user-image.png");
		return user;
	}

	private JSONObject getUserItem(JSONObject data, String account) {
		JSONArray users = data.optJSONArray("users");
		if (users != null) {
			for (int i = 0; i < users.size(); i++) {
				if (users.getJSONObject(i).optString("account").equals(account)) {
					return users.getJSONObject(i);
				}
			}
		}
		return null;
	}

	/**
	 * One value per language of an object such as {"en": "Park", "ja": "..."}.
	 */
	private List<ApiLangValue> getLangValues(JSONObject values) {
		List<ApiLangValue> langValues = new ArrayList<ApiLangValue>();
		if (values != null && !values.isNullObject()) {
			for (Object langCode : values.keySet()) {
				ApiLangValue langValue = new ApiLangValue();
				langValue.setLangCode(langCode.toString());
				langValue.setValue(values.optString(langCode.toString()));
				langValues.add(langValue);
			}
		}
		return langValues;
	}

	private List<JSONObject> getItems(JSONObject data, Predicate<JSONObject> filter) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		JSONArray list = data.optJSONArray(listKey);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (filter.test(list.getJSONObject(i))) {
					items.add(list.getJSONObject(i));
				}
			}
		}
		return items;
	}

	/**
	 * Numbers by value, other values by their text; a missing value comes first.
	 */
	private int compareValues(Object value1, Object value2) {
		if (value1 == null || value2 == null) {
			return value1 == null ? (value2 == null ? 0 : -1) : 1;
		}
		if (value1 instanceof Number && value2 instanceof Number) {
			return Double.compare(((Number) value1).doubleValue(), ((Number) value2).doubleValue());
		}
		return value1.toString().compareTo(value2.toString());
	}

	private JSONObject readData() {
		File file = new File(System.getProperty("standin.consumer.data", "stubs/consumer-data.json"));
		try {
			return JSONObject.fromObject(FileUtils.readFileToString(file, StandardCharsets.UTF_8));
		} catch (IOException e) {
			LOGGER.error("Stand-in data of the other sites not readable: " + file.getAbsolutePath(), e);
			return new JSONObject();
		}
	}
}
