/*
 * Turns each idea item into an ApiIdea with its category and status tags and its event and grant
 * dates, and answers each query with an item filter. The category or date filter is joined with
 * the created, collaborated or preferred test and with the viewer's visibility. Counts go through
 * the base class, once per category when grouped, and the parts arguments are not used.
 */
package org.elteren.common.logic.consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import net.sf.json.JSONObject;

import org.elteren.common.api.entity.ApiIdea;
import org.elteren.common.api.entity.ApiIdeaCount;
import org.elteren.common.consumer.api.helper.ConsumerRequestEntityPart;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.SortOrder;

/**
 * Stand-in for the client of the idea site, which cannot be had here: reads the ideas of the JSON
 * file of ConsumerClientApiStandIn. Events are soon from the given date on and past before it;
 * grants are open while their end date is not before the given date. The user name and password
 * are not used.
 */
public class ConsumerClientApiIdeaLogic extends ConsumerClientApiStandIn<ApiIdea> {

	public ConsumerClientApiIdeaLogic(String url, String userName, String password) {
		super(url, "ideas", "idea");
	}

	@Override
	protected ApiIdea newEntity(JSONObject data, JSONObject item) {
		ApiIdea idea = new ApiIdea();
		idea.setCategoryTags(getTags(data, item.optJSONArray("categoryTags")));
		idea.setStatusTags(getTags(data, item.optJSONArray("statusTags")));
		idea.setEventDate(getDate(item, "eventDate"));
		idea.setGrantStartDate(getDate(item, "grantStartDate"));
		idea.setGrantEndDate(getDate(item, "grantEndDate"));
		return idea;
	}

	public List<ApiIdea> getApiIdeasByItsIdeaIds(List<Long> ideaIds, List<ConsumerRequestEntityPart> parts,
			String sortField, SortOrder sortOrder, int start, int size) {
		return getEntities(item -> ideaIds != null && ideaIds.contains(item.optLong("id")), sortField, sortOrder, start, size);
	}

	public List<ApiIdea> getApiIdeasByCreatorUserAccount(String account, String loginUserAccount,
			List<ConsumerRequestEntityPart> parts, String sortField, SortOrder sortOrder, int start, int size) {
		return getEntities(item -> isCreator(item, account) && isVisible(item, account, loginUserAccount),
				sortField, sortOrder, start, size);
	}

	public List<ApiIdea> getApiIdeasByCollaboratedUserAccount(String account, String loginUserAccount,
			List<ConsumerRequestEntityPart> parts, String sortField, SortOrder sortOrder, int start, int size) {
		return getEntities(item -> isCollaborator(item, account) && isVisible(item, account, loginUserAccount),
				sortField, sortOrder, start, size);
	}

	public List<ApiIdea> getCreatedCollaboratedApiIdeasByUserAccount(String account, String loginUserAccount,
			List<CategoryType> categoryTypes, List<ConsumerRequestEntityPart> parts, String sortField, SortOrder sortOrder,
			int start, int size) {
		return getCreatedCollaborated(account, loginUserAccount, inCategories(categoryTypes), sortField, sortOrder, start, size);
	}

	public List<ApiIdea> getPreferredApiIdeasByUserAccount(String account, String loginUserAccount,
			List<CategoryType> categoryTypes, List<ConsumerRequestEntityPart> parts, String sortField, SortOrder sortOrder,
			int start, int size) {
		return getPreferred(account, loginUserAccount, inCategories(categoryTypes), sortField, sortOrder, start, size);
	}

	public List<ApiIdeaCount> getUserIdeaApiAllCounts(String account, String loginUserAccount,
			List<CategoryType> categoryTypes, boolean groupByCategory) {
		return getCounts(account, loginUserAccount, categoryTypes, groupByCategory, true);
	}

	public List<ApiIdeaCount> getUserIdeaApiMainCounts(String account, String loginUserAccount,
			List<CategoryType> categoryTypes, boolean groupByCategory) {
		return getCounts(account, loginUserAccount, categoryTypes, groupByCategory, false);
	}

	public List<ApiIdea> getCreatedCollaboratedApiEventIdeasByUserAccount(String account, String loginUserAccount, Date date,
			List<ConsumerRequestEntityPart> parts, String sortField, SortOrder sortOrder, int start, int size) {
		return getCreatedCollaborated(account, loginUserAccount, byDate(CategoryType.EVENT, "eventDate", date, true),
				sortField, sortOrder, start, size);
	}

	public List<ApiIdea> getCreatedCollaboratedApiGrantIdeasByUserAccount(String account, String loginUserAccount, Date date,
			List<ConsumerRequestEntityPart> parts, String sortField, SortOrder sortOrder, int start, int size) {
		return getCreatedCollaborated(account, loginUserAccount, byDate(CategoryType.GRANT, "grantEndDate", date, true),
				sortField, sortOrder, start, size);
	}

	public List<ApiIdea> getCreatedCollaboratedPastEventApiIdeasByUserAccount(String account, String loginUserAccount,
			Date date, List<ConsumerRequestEntityPart> parts, String sortField, SortOrder sortOrder, int start, int size) {
		return getCreatedCollaborated(account, loginUserAccount, byDate(CategoryType.EVENT, "eventDate", date, false),
				sortField, sortOrder, start, size);
	}

	public List<ApiIdea> getCreatedCollaboratedPastGrantApiIdeasByUserAccount(String account, String loginUserAccount,
			Date date, List<ConsumerRequestEntityPart> parts, String sortField, SortOrder sortOrder, int start, int size) {
		return getCreatedCollaborated(account, loginUserAccount, byDate(CategoryType.GRANT, "grantEndDate", date, false),
				sortField, sortOrder, start, size);
	}

	public List<ApiIdea> getPreferredApiEventIdeasByUserAccount(String account, String loginUserAccount, Date date,
			List<ConsumerRequestEntityPart> parts, String sortField, SortOrder sortOrder, int start, int size) {
		return getPreferred(account, loginUserAccount, byDate(CategoryType.EVENT, "eventDate", date, true),
				sortField, sortOrder, start, size);
	}

	public List<ApiIdea> getPreferredApiGrantIdeasByUserAccount(String account, String loginUserAccount, Date date,
			List<ConsumerRequestEntityPart> parts, String sortField, SortOrder sortOrder, int start, int size) {
		return getPreferred(account, loginUserAccount, byDate(CategoryType.GRANT, "grantEndDate", date, true),
				sortField, sortOrder, start, size);
	}

	public List<ApiIdea> getPreferredPastEventApiIdeasByUserAccount(String account, String loginUserAccount, Date date,
			List<ConsumerRequestEntityPart> parts, String sortField, SortOrder sortOrder, int start, int size) {
		return getPreferred(account, loginUserAccount, byDate(CategoryType.EVENT, "eventDate", date, false),
				sortField, sortOrder, start, size);
	}

	public List<ApiIdea> getPreferredPastGrantApiIdeasByUserAccount(String account, String loginUserAccount, Date date,
			List<ConsumerRequestEntityPart> parts, String sortField, SortOrder sortOrder, int start, int size) {
		return getPreferred(account, loginUserAccount, byDate(CategoryType.GRANT, "grantEndDate", date, false),
				sortField, sortOrder, start, size);
	}

	private List<ApiIdea> getCreatedCollaborated(String account, String loginUserAccount, Predicate<JSONObject> filter,
			String sortField, SortOrder sortOrder, int start, int size) {
		return getEntities(filter.and(item -> isCreatedOrCollaborated(item, account) && isVisible(item, account, loginUserAccount)),
				sortField, sortOrder, start, size);
	}

	private List<ApiIdea> getPreferred(String account, String loginUserAccount, Predicate<JSONObject> filter,
			String sortField, SortOrder sortOrder, int start, int size) {
		return getEntities(filter.and(item -> isPreferredBy(item, account) && isVisible(item, account, loginUserAccount)),
				sortField, sortOrder, start, size);
	}

	/**
	 * One count per category when grouped (every category when none is given), else one count of
	 * them all, which carries the category when there is only one.
	 */
	private List<ApiIdeaCount> getCounts(String account, String loginUserAccount, List<CategoryType> categoryTypes,
			boolean groupByCategory, boolean all) {
		List<ApiIdeaCount> counts = new ArrayList<ApiIdeaCount>();
		if (groupByCategory) {
			for (CategoryType categoryType : categoryTypes == null ? Arrays.asList(CategoryType.values()) : categoryTypes) {
				ApiIdeaCount count = fillCounts(new ApiIdeaCount(), inCategories(Collections.singletonList(categoryType)),
						account, loginUserAccount, all);
				count.setCategoryType(categoryType);
				counts.add(count);
			}
		} else {
			ApiIdeaCount count = fillCounts(new ApiIdeaCount(), inCategories(categoryTypes), account, loginUserAccount, all);
			if (categoryTypes != null && categoryTypes.size() == 1) {
				count.setCategoryType(categoryTypes.get(0));
			}
			counts.add(count);
		}
		return counts;
	}

	/**
	 * Ideas of one of the categories; all ideas when no category is given.
	 */
	private Predicate<JSONObject> inCategories(List<CategoryType> categoryTypes) {
		return item -> categoryTypes == null || categoryTypes.stream().anyMatch(type -> type.name().equals(item.optString("category")));
	}

	/**
	 * Ideas of the category whose date is on or after the given date, or before it when not onOrAfter.
	 */
	private Predicate<JSONObject> byDate(CategoryType categoryType, String dateKey, Date date, boolean onOrAfter) {
		return item -> {
			Date value = getDate(item, dateKey);
			return categoryType.name().equals(item.optString("category")) && value != null && date != null
					&& !value.before(date) == onOrAfter;
		};
	}
}
