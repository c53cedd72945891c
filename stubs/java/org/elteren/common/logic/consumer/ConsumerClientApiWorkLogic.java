/*
 * Answers each work query from local data: a predicate over the items of the data file's works
 * list picks the works, and the base class sorts, pages and builds them; the parts, user name and
 * password arguments are never read, whatever the real client does with them.
 */
package org.elteren.common.logic.consumer;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.elteren.common.api.entity.ApiCount;
import org.elteren.common.api.entity.ApiWork;
import org.elteren.common.consumer.api.helper.ConsumerRequestEntityPart;
import org.elteren.service.entity.type.SortOrder;

/**
 * Stand-in for the client of the work site, which cannot be had here: reads the works of the JSON
 * file of ConsumerClientApiStandIn. The user name and password are not used.
 */
public class ConsumerClientApiWorkLogic extends ConsumerClientApiStandIn<ApiWork> {

	public ConsumerClientApiWorkLogic(String url, String userName, String password) {
		super(url, "works", "work");
	}

	@Override
	protected ApiWork newEntity(JSONObject data, JSONObject item) {
		ApiWork work = new ApiWork();
		work.setAppCount(item.optInt("appCount"));
		work.setDownloadCount(item.optInt("downloadCount"));
		return work;
	}

	public List<ApiWork> getApiWorkListByWorkIds(List<Long> workIds, List<ConsumerRequestEntityPart> parts,
			String sortField, SortOrder sortOrder, int start, int size) {
		return getEntities(item -> workIds != null && workIds.contains(item.optLong("id")), sortField, sortOrder, start, size);
	}

	public List<ApiWork> getApiWorkListByCreatorUserAccount(String account, String loginUserAccount,
			List<ConsumerRequestEntityPart> parts, String sortField, SortOrder sortOrder, int start, int size) {
		return getEntities(item -> isCreator(item, account) && isVisible(item, account, loginUserAccount),
				sortField, sortOrder, start, size);
	}

	public List<ApiWork> getCreatedCollaboratedApiWorkListByUserAccount(String account, String loginUserAccount,
			List<ConsumerRequestEntityPart> parts, String sortField, SortOrder sortOrder, int start, int size) {
		return getEntities(item -> isCreatedOrCollaborated(item, account) && isVisible(item, account, loginUserAccount),
				sortField, sortOrder, start, size);
	}

	/**
	 * Without a viewer only public works are given, in id order.
	 */
	public List<ApiWork> getApiWorkListByCollaboratedUserAccount(String account, List<ConsumerRequestEntityPart> parts,
			int start, int size) {
		return getEntities(item -> isCollaborator(item, account) && isVisible(item, account, ""),
				"id", SortOrder.ASCENDING, start, size);
	}

	public List<ApiWork> getApiWorkListByPreferableUserAccount(String account, String loginUserAccount,
			List<ConsumerRequestEntityPart> parts, String sortField, SortOrder sortOrder, int start, int size) {
		return getEntities(item -> isPreferredBy(item, account) && isVisible(item, account, loginUserAccount),
				sortField, sortOrder, start, size);
	}

	/**
	 * The public works created by the users that the account follows.
	 */
	public List<ApiWork> getFollowingUsersApiWorkListByUserAccount(String account, List<ConsumerRequestEntityPart> parts,
			String sortField, SortOrder sortOrder, int start, int size) {
		JSONArray following = getFollowing(account);
		return getEntities(item -> contains(following, item.optString("creator")) && isVisible(item, account, ""),
				sortField, sortOrder, start, size);
	}

	public ApiCount getUserApiWorkMainCount(String account, String loginUserAccount) {
		return fillCounts(new ApiCount(), item -> true, account, loginUserAccount, false);
	}

	public ApiCount getUserApiWorkAllCounts(String account, String loginUserAccount) {
		return fillCounts(new ApiCount(), item -> true, account, loginUserAccount, true);
	}
}
