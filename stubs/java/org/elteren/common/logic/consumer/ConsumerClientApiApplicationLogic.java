/*
 * Turns each app item into an ApiApplication carrying its fork and run counts, and answers each
 * query with an item filter in the base class; the parts arguments are not used.
 */
package org.elteren.common.logic.consumer;

import java.util.List;

import net.sf.json.JSONObject;

import org.elteren.common.api.entity.ApiApplication;
import org.elteren.common.api.entity.ApiCount;
import org.elteren.common.consumer.api.helper.ConsumerRequestEntityPart;
import org.elteren.service.entity.type.SortOrder;

/**
 * Stand-in for the client of the app site, which cannot be had here: reads the apps of the JSON
 * file of ConsumerClientApiStandIn. The user name and password are not used.
 */
public class ConsumerClientApiApplicationLogic extends ConsumerClientApiStandIn<ApiApplication> {

	public ConsumerClientApiApplicationLogic(String url, String userName, String password) {
		super(url, "apps", "app");
	}

	@Override
	protected ApiApplication newEntity(JSONObject data, JSONObject item) {
		ApiApplication app = new ApiApplication();
		app.setForkedCount(item.optInt("forkedCount"));
		app.setRunCount(item.optInt("runCount"));
		return app;
	}

	public List<ApiApplication> getApiAppsByAppIds(List<Long> appIds, List<ConsumerRequestEntityPart> parts,
			String sortField, SortOrder sortOrder, int start, int size) {
		return getEntities(item -> appIds != null && appIds.contains(item.optLong("id")), sortField, sortOrder, start, size);
	}

	public List<ApiApplication> getApiAppsByCreatorUserAccount(String account, String loginUserAccount,
			List<ConsumerRequestEntityPart> parts, String sortField, SortOrder sortOrder, int start, int size) {
		return getEntities(item -> isCreator(item, account) && isVisible(item, account, loginUserAccount),
				sortField, sortOrder, start, size);
	}

	public List<ApiApplication> getCreatedCollaboratedApiAppsByUserAccount(String account, String loginUserAccount,
			List<ConsumerRequestEntityPart> parts, String sortField, SortOrder sortOrder, int start, int size) {
		return getEntities(item -> isCreatedOrCollaborated(item, account) && isVisible(item, account, loginUserAccount),
				sortField, sortOrder, start, size);
	}

	/**
	 * Without a viewer only public apps are given, in id order.
	 */
	public List<ApiApplication> getApiAppsByCollaboratedUserAccount(String account, List<ConsumerRequestEntityPart> parts,
			int start, int size) {
		return getEntities(item -> isCollaborator(item, account) && isVisible(item, account, ""),
				"id", SortOrder.ASCENDING, start, size);
	}

	public List<ApiApplication> getApiAppsByPreferredUserAccount(String account, String loginUserAccount,
			List<ConsumerRequestEntityPart> parts, String sortField, SortOrder sortOrder, int start, int size) {
		return getEntities(item -> isPreferredBy(item, account) && isVisible(item, account, loginUserAccount),
				sortField, sortOrder, start, size);
	}

	public ApiCount getUserApiAppAllCounts(String account, String loginUserAccount) {
		return fillCounts(new ApiCount(), item -> true, account, loginUserAccount, true);
	}

	public ApiCount getUserApiAppMainCount(String account, String loginUserAccount) {
		return fillCounts(new ApiCount(), item -> true, account, loginUserAccount, false);
	}
}
