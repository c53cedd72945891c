/*
 * Fetches application data from a remote application service through
 * ConsumerClientApiApplicationLogic. Each query first obtains that client from
 * getConsumerClientApiApplicationLogicInstance, which builds it once from SystemProperties and
 * keeps it in appClientLogic. It then forwards its arguments together with a part list from
 * AbstractClientLogic. Most queries also pass the logged-in account from getLoginUserAccount next
 * to the account being viewed. Search results are mapped from index rows to app ids before the
 * lookup.
 */
package org.elteren.user.logic.client;

import java.util.List;

import org.elteren.common.api.entity.ApiApplication;
import org.elteren.common.api.entity.ApiCount;
import org.elteren.common.logic.consumer.ConsumerClientApiApplicationLogic;
import org.elteren.service.entity.db.EntitySearchIndex;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;
import org.elteren.user.system.util.SystemProperties;
import org.springframework.stereotype.Component;

@Component
public class AppLinkDataClientLogic extends AbstractClientLogic{

    /**
     * Created on first use and reused by every later query on this object. The public methods
     * reassign it, but always with the same cached instance.
     */
    private ConsumerClientApiApplicationLogic appClientLogic;


    public List<ApiApplication> getApiAppSearchResults(
            List<EntitySearchIndex> commonEntitySearchResults) {

        // Left null, not an empty list, when the search rows hold no app ids, so callers must
        // check for null.
        List<ApiApplication> apiApps = null;
        List<Long> appIds = super.getEntityIds(commonEntitySearchResults, SystemEntityType.APP);

        if (appIds != null && appIds.size() > 0) {

            appClientLogic = getConsumerClientApiApplicationLogicInstance();

            // Fetches every id in one page: start 0 and size equal to the id count, ordered by id
            // ascending. For example, 4 ids give start 0, size 4.
            apiApps = appClientLogic.getApiAppsByAppIds(
                    appIds,
                    super.getSearchResultRequestingParts(),
                    "id",
                    SortOrder.ASCENDING,
                    0,
                    appIds.size());

        }

        return apiApps;
    }


    public List<ApiApplication> getUserCreatedApplicationList(
            String account,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        appClientLogic = getConsumerClientApiApplicationLogicInstance();

        // The first account is the user whose list is shown and the second is the viewer. Start
        // and size page through the remote result.
        List<ApiApplication> apiApps = appClientLogic.getApiAppsByCreatorUserAccount(
                account,
                getLoginUserAccount(),
                super.getUserRequestingParts(),
                sortField,
                sortOrder,
                start,
                size);

        return apiApps;
    }


    public List<ApiApplication> getUserCreatedCollaboratedApplicationList(
            String account,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        appClientLogic = getConsumerClientApiApplicationLogicInstance();

        List<ApiApplication> apiApps = appClientLogic.getCreatedCollaboratedApiAppsByUserAccount(
                account,
                getLoginUserAccount(),
                super.getUserRequestingParts(),
                sortField,
                sortOrder,
                start,
                size);

        return apiApps;
    }

    public List<ApiApplication> getUserCollaboratedApplicationList(
            String account,
            int start,
            int size) {

        appClientLogic = getConsumerClientApiApplicationLogicInstance();

        // Unlike the other app list queries, this one sends neither the viewer account nor a sort
        // field and order.
        List<ApiApplication> apiApps = appClientLogic.getApiAppsByCollaboratedUserAccount(
                account,
                super.getUserRequestingParts(),
                start,
                size);

        return apiApps;
    }


    public List<ApiApplication> getUserPreferredApplicationList(
            String account,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        appClientLogic = getConsumerClientApiApplicationLogicInstance();

        List<ApiApplication> apiApps = appClientLogic.getApiAppsByPreferredUserAccount(
                account,
                getLoginUserAccount(),
                super.getUserRequestingParts(),
                sortField,
                sortOrder,
                start,
                size);

        return apiApps;
    }

    public ApiCount getUserAppAllCounts(String account) {

        appClientLogic = getConsumerClientApiApplicationLogicInstance();

        // Returns the remote counts object unchanged. getUserAppMainCount below follows the same
        // pattern with the main count query.
        return appClientLogic.getUserApiAppAllCounts(
                account,
                getLoginUserAccount());
    }

    public ApiCount getUserAppMainCount(String account) {

        appClientLogic = getConsumerClientApiApplicationLogicInstance();

        return appClientLogic.getUserApiAppMainCount(
                account,
                getLoginUserAccount());
    }

    public List<ApiApplication> getApiAppListByAppIds(
            List<Long> appIds,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        appClientLogic = getConsumerClientApiApplicationLogicInstance();

        // Uses the lighter user part list, not the search part list, even though it also looks
        // apps up by id.
        return appClientLogic.getApiAppsByAppIds(
                appIds,
                super.getUserRequestingParts(),
                sortField,
                sortOrder,
                start,
                size);
    }

    private ConsumerClientApiApplicationLogic getConsumerClientApiApplicationLogicInstance() {

        // URL, user name and password are read from SystemProperties only on the first call.
        // Property changes after that do not reach the cached client.
        if (appClientLogic == null) {

            String url = SystemProperties.getInstance().getAppLinkDataSystemUrl();
            String userName = SystemProperties.getInstance().getTestServerUserName();
            String password = SystemProperties.getInstance().getTestServerPwd();

            appClientLogic = new ConsumerClientApiApplicationLogic(url, userName, password);
        }

        return appClientLogic;
    }

}
