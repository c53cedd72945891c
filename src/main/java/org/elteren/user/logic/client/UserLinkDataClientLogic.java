/*
 * Fetches full ApiUser records through UserConsumerLogic, either for the user hits in a list of
 * search-index rows or for a single account, always requesting the parts that
 * getSearchResultRequestingPartsForUser selects.
 */
package org.elteren.user.logic.client;

import java.util.List;

import org.elteren.common.api.entity.ApiUser;
import org.elteren.service.entity.db.EntitySearchIndex;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;
import org.elteren.user.consumer.logic.UserConsumerLogic;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserLinkDataClientLogic extends AbstractClientLogic {
	

	@Autowired
	private UserConsumerLogic userLinkDataConsumerLogic;

	/**
	 * Mixed hits are filtered to USER ids by the inherited getEntityIds. Returns null when there
	 * are none; otherwise all ids are requested in one call sorted by id, from 0 with a count
	 * equal to the number of ids, e.g. 3 ids ask for 0 to 3.
	 */
	public List<ApiUser> getApiUserSearchResults(List<EntitySearchIndex> commonEntitySearchResults) {
		List<ApiUser> apiUsers = null;
		List<Long> userIds = super.getEntityIds(commonEntitySearchResults, SystemEntityType.USER);
		if(userIds != null && userIds.size() > 0) {
			apiUsers = userLinkDataConsumerLogic.getApiUserList(userIds, getSearchResultRequestingPartsForUser(), SortOrder.ASCENDING, "id", 0, userIds.size());
		}
		return apiUsers;
	}

	/**
	 * This retrieves by user account
	 */
	public ApiUser getApiUserByAccount(String account){
		// Uses the same requested parts as the search path, so an account lookup returns the same
		// user fields as a search hit.
		ApiUser apiUser = userLinkDataConsumerLogic.getApiUserByAccount(account, getSearchResultRequestingPartsForUser());
		return apiUser;
	}


}
