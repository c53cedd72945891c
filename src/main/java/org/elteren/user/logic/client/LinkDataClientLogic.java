/*
 * Fetches work data from a remote service through ConsumerClientApiWorkLogic, which is built once
 * from SystemProperties and cached in clientApiLogic. Search results are mapped from index rows to
 * work ids before a single id lookup. The per-user methods list created, created-or-collaborated,
 * collaborated and preferred works of an account, plus the following-users list, and two methods
 * return counts. Most of them forward the logged-in viewer from getLoginUserAccount together with
 * the lighter user part list.
 */
package org.elteren.user.logic.client;

import java.util.List;

import org.elteren.common.api.entity.ApiCount;
import org.elteren.common.api.entity.ApiWork;
import org.elteren.common.entity.type.SortOption;
import org.elteren.common.logic.consumer.ConsumerClientApiWorkLogic;
import org.elteren.service.entity.db.EntitySearchIndex;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;
import org.elteren.user.system.util.SystemProperties;
import org.springframework.stereotype.Component;

@Component
public class LinkDataClientLogic extends AbstractClientLogic {

    /**
     * Created on first use by getConsumerClientApiWorkLogicInstance and reused afterwards. The
     * public methods reassign it, but only with that same instance.
     */
    private ConsumerClientApiWorkLogic clientApiLogic;

    public List<ApiWork> getApiWorkSearchResults(
            List<EntitySearchIndex> commonEntitySearchResults) {

        // Stays null when the rows contain no work ids, so the caller gets null rather than an
        // empty list.
        List<ApiWork> workList = null;
        List<Long> workIds = super.getEntityIds(commonEntitySearchResults, SystemEntityType.WORK);

        if ( workIds != null && workIds.size() > 0 ) {

            clientApiLogic = getConsumerClientApiWorkLogicInstance();
            // One page covering every id: start 0 and size workIds.size(), ordered ascending by
            // the option of SortOption.ID. For example, 3 ids give start 0, size 3.
            workList = clientApiLogic.getApiWorkListByWorkIds(
                                    workIds,
                                    super.getSearchResultRequestingParts(),
                                    SortOption.ID.getOption(),
                                    SortOrder.ASCENDING,
                                    0,
                                    workIds.size());
        }

        return workList;
    }

    public List<ApiWork> getUserCreatedWorkList(
            String account,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        clientApiLogic = getConsumerClientApiWorkLogicInstance();

        // account picks whose works are listed, and the second argument is the viewer, an empty
        // string when nobody is logged in. Sort and paging values pass through unchanged.
        List<ApiWork> apiWorks = clientApiLogic.getApiWorkListByCreatorUserAccount(
                                            account,
                                            getLoginUserAccount(),
                                            super.getUserRequestingParts(),
                                            sortField,
                                            sortOrder,
                                            start,
                                            size);

        return apiWorks;
    }

    public List<ApiWork> getUserCreatedCollaboratedWorkList(
            String account,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        clientApiLogic = getConsumerClientApiWorkLogicInstance();

        // Created-or-collaborated works, with the same argument order as the created list.
        List<ApiWork> apiWorks = clientApiLogic.getCreatedCollaboratedApiWorkListByUserAccount(
                                            account,
                                            getLoginUserAccount(),
                                            super.getUserRequestingParts(),
                                            sortField,
                                            sortOrder,
                                            start,
                                            size);

        return apiWorks;
    }

    public List<ApiWork> getUserCollaboratedWorkList(
                                    String account,
                                    int start,
                                    int size) {

        clientApiLogic = getConsumerClientApiWorkLogicInstance();

        // Sends only the account, parts and paging: no viewer account and no sort settings.
        List<ApiWork> apiWorks = clientApiLogic.getApiWorkListByCollaboratedUserAccount(
                                            account,
                                            super.getUserRequestingParts(),
                                            start,
                                            size);

        return apiWorks;
    }

    public List<ApiWork> getUserPreferredWorkList(
                                                    String account,
                                                    String sortField,
                                                    SortOrder sortOrder,
                                                    int start,
                                                    int size) {

        clientApiLogic = getConsumerClientApiWorkLogicInstance();

        // Preferred works of account, queried through the remote preferable-user method with the
        // viewer account.
        List<ApiWork> apiWorks = clientApiLogic.getApiWorkListByPreferableUserAccount(
                                                            account,
                                                            getLoginUserAccount(),
                                                            super.getUserRequestingParts(),
                                                            sortField,
                                                            sortOrder,
                                                            start,
                                                            size);

        return apiWorks;
    }

    public List<ApiWork> getFollowingUSersWorkList(
            String account,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        clientApiLogic = getConsumerClientApiWorkLogicInstance();

        // Takes sort settings like the other lists but passes no viewer account, only account
        // itself.
        List<ApiWork> apiWorks = clientApiLogic.getFollowingUsersApiWorkListByUserAccount(
                                            account,
                                            super.getUserRequestingParts(),
                                            sortField,
                                            sortOrder,
                                            start,
                                            size);

        return apiWorks;
    }

    public List<ApiWork> getApiWorkListByWorkIds(
            List<Long> workIds,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        clientApiLogic = getConsumerClientApiWorkLogicInstance();

        // Same id lookup as the search path, but with the user part list and caller-chosen sort
        // and paging.
        List<ApiWork> apiWorks = clientApiLogic.getApiWorkListByWorkIds(
                                            workIds,
                                            super.getUserRequestingParts(),
                                            sortField,
                                            sortOrder,
                                            start,
                                            size);

        return apiWorks;
    }

    public ApiCount getUserWorkMainCount(String account) {

        clientApiLogic = getConsumerClientApiWorkLogicInstance();

        // Both count methods send the viewed account and the viewer account and return the remote
        // ApiCount unchanged.
        return clientApiLogic.getUserApiWorkMainCount(
                account,
                getLoginUserAccount());
    }

    public ApiCount getUserWorkAllCounts(String account) {

        clientApiLogic = getConsumerClientApiWorkLogicInstance();

        return clientApiLogic.getUserApiWorkAllCounts(
                account,
                getLoginUserAccount());
    }


    private ConsumerClientApiWorkLogic getConsumerClientApiWorkLogicInstance() {

        // The URL, user name and password are read from SystemProperties only while no client
        // exists. Property changes after the first call do not reach this object.
        if (clientApiLogic == null) {

            String url = SystemProperties.getInstance().getLinkDataSystemUrl();
            String userName = SystemProperties.getInstance().getTestServerUserName();
            String password = SystemProperties.getInstance().getTestServerPwd();

            clientApiLogic = new ConsumerClientApiWorkLogic(url, userName, password);
        }

        return clientApiLogic;
    }
}
