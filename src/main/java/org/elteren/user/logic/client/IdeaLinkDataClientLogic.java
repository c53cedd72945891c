/*
 * Fetches idea data from a remote idea service through ConsumerClientApiIdeaLogic, which is built
 * once from SystemProperties and cached in clientIdeaLogic. The list methods come in families:
 * created, collaborated, created-or-collaborated and preferred ideas. These can be narrowed by
 * category types, by an event date or by a grant end date, with separate past-event and past-grant
 * variants. Each list forwards the viewed account, the logged-in viewer from getLoginUserAccount,
 * the lighter user part list and the caller's sort and paging values. The count methods return
 * ApiIdeaCount values, and getLinkUserTabCountByApiIdeaCount turns one into a LinkUserTabCount.
 */
package org.elteren.user.logic.client;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.elteren.common.api.entity.ApiIdea;
import org.elteren.common.api.entity.ApiIdeaCount;
import org.elteren.common.entity.type.SortOption;
import org.elteren.common.logic.consumer.ConsumerClientApiIdeaLogic;
import org.elteren.service.entity.db.EntitySearchIndex;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;
import org.elteren.user.entity.result.LinkUserTabCount;
import org.elteren.user.system.util.LinkUserTab;
import org.elteren.user.system.util.SystemProperties;
import org.springframework.stereotype.Component;

@Component
public class IdeaLinkDataClientLogic extends AbstractClientLogic {

    /**
     * Lazily created client shared by all methods of this object; see
     * getConsumerClientApiIdeaLogicInstance.
     */
    private ConsumerClientApiIdeaLogic clientIdeaLogic;


    public List<ApiIdea> getApiIdeaSearchResults(
            List<EntitySearchIndex> commonEntitySearchResults) {

        // Null, not an empty list, when no idea ids are found among the search rows.
        List<ApiIdea> apiIdeas = null;
        List<Long> ideaIds = super.getEntityIds(commonEntitySearchResults, SystemEntityType.IDEA);

        if ( ideaIds != null && ideaIds.size() > 0 ) {

            clientIdeaLogic = getConsumerClientApiIdeaLogicInstance();
            // All ids are requested in one page, sorted ascending by the option value of
            // SortOption.ID, with start 0 and size equal to the id count. For 5 ids that is start
            // 0, size 5.
            apiIdeas = clientIdeaLogic.getApiIdeasByItsIdeaIds(
                    ideaIds,
                    super.getSearchResultRequestingParts(),
                    SortOption.ID.getOption(),
                    SortOrder.ASCENDING,
                    0,
                    ideaIds.size());
        }

        return apiIdeas;
    }


    public List<ApiIdea> getUserCreatedApiIdeaList(
            String account,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        clientIdeaLogic = getConsumerClientApiIdeaLogicInstance();

        // account is the user whose ideas are listed, and the second argument is the logged-in
        // viewer, or an empty string for a visitor. sortField and sortOrder are passed through
        // without checks, and start and size select the page.
        List<ApiIdea> apiIdeas = clientIdeaLogic.getApiIdeasByCreatorUserAccount(
                account,
                getLoginUserAccount(),
                super.getUserRequestingParts(),
                sortField,
                sortOrder,
                start,
                size);

        return apiIdeas;
    }


    public List<ApiIdea> getUserCollaboratedApiIdeaList(
            String account,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        clientIdeaLogic = getConsumerClientApiIdeaLogicInstance();

        // Unlike the app and work collaborated lists, this idea query sends the viewer account and
        // the sort settings.
        List<ApiIdea> apiIdeas = clientIdeaLogic.getApiIdeasByCollaboratedUserAccount(
                account,
                getLoginUserAccount(),
                super.getUserRequestingParts(),
                sortField,
                sortOrder,
                start,
                size);

        return apiIdeas;
    }


    public List<ApiIdea> getUserCreatedCollaboratedApiIdeaList(
            String account,
            List<CategoryType> categoryTypes,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        clientIdeaLogic = getConsumerClientApiIdeaLogicInstance();

        // categoryTypes narrows the result to the listed idea categories. It is forwarded as
        // given, so null or empty lists are handled by the remote client.
        List<ApiIdea> apiIdeas = clientIdeaLogic.getCreatedCollaboratedApiIdeasByUserAccount(
                account,
                getLoginUserAccount(),
                categoryTypes,
                super.getUserRequestingParts(),
                sortField,
                sortOrder,
                start,
                size);

        return apiIdeas;
    }


    public List<ApiIdea> getUserCreatedCollaboratedApiEventIdeaList(
            String account,
            Date eventDate,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        clientIdeaLogic = getConsumerClientApiIdeaLogicInstance();

        // eventDate is forwarded with the query. The upcoming and past event variants differ only
        // in the remote method they call, not in the arguments they send.
        List<ApiIdea> apiIdeas = clientIdeaLogic.getCreatedCollaboratedApiEventIdeasByUserAccount(
                account,
                getLoginUserAccount(),
                eventDate,
                super.getUserRequestingParts(),
                sortField,
                sortOrder,
                start,
                size);

        return apiIdeas;
    }


    public List<ApiIdea> getUserCreatedCollaboratedApiGrantIdeaList(
            String account,
            Date grantEndDate,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        clientIdeaLogic = getConsumerClientApiIdeaLogicInstance();

        // Same shape as the event variant, but filtered by grantEndDate through the grant query.
        List<ApiIdea> apiIdeas = clientIdeaLogic.getCreatedCollaboratedApiGrantIdeasByUserAccount(
                account,
                getLoginUserAccount(),
                grantEndDate,
                super.getUserRequestingParts(),
                sortField,
                sortOrder,
                start,
                size);

        return apiIdeas;
    }


    public List<ApiIdea> getUserCreatedCollaboratedPastEventApiIdeaList(
            String account,
            Date eventDate,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        clientIdeaLogic = getConsumerClientApiIdeaLogicInstance();

        // Past-event variant: same arguments as getUserCreatedCollaboratedApiEventIdeaList, sent
        // to the remote past-event query.
        List<ApiIdea> apiIdeas = clientIdeaLogic.getCreatedCollaboratedPastEventApiIdeasByUserAccount(
                account,
                getLoginUserAccount(),
                eventDate,
                super.getUserRequestingParts(),
                sortField,
                sortOrder,
                start,
                size);

        return apiIdeas;
    }


    public List<ApiIdea> getUserCreatedCollaboratedPastGrantApiIdeaList(
            String account,
            Date grantEndDate,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        clientIdeaLogic = getConsumerClientApiIdeaLogicInstance();

        List<ApiIdea> apiIdeas = clientIdeaLogic.getCreatedCollaboratedPastGrantApiIdeasByUserAccount(
                account,
                getLoginUserAccount(),
                grantEndDate,
                super.getUserRequestingParts(),
                sortField,
                sortOrder,
                start,
                size);

        return apiIdeas;
    }


    public List<ApiIdea> getUserPreferredApiIdeaList(
            String account,
            List<CategoryType> categoryTypes,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        clientIdeaLogic = getConsumerClientApiIdeaLogicInstance();

        // Preferred ideas of the account, narrowed by category types in the same way as the
        // created-or-collaborated list.
        List<ApiIdea> apiIdeas = clientIdeaLogic.getPreferredApiIdeasByUserAccount(
                account,
                getLoginUserAccount(),
                categoryTypes,
                super.getUserRequestingParts(),
                sortField,
                sortOrder,
                start,
                size);

        return apiIdeas;
    }


    public List<ApiIdea> getUserPreferredApiEventIdeaList(
            String account,
            Date eventDate,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        clientIdeaLogic = getConsumerClientApiIdeaLogicInstance();

        // Preferred counterpart of the event list; the grant and past variants below follow the
        // same pattern.
        List<ApiIdea> apiIdeas = clientIdeaLogic.getPreferredApiEventIdeasByUserAccount(
                account,
                getLoginUserAccount(),
                eventDate,
                super.getUserRequestingParts(),
                sortField,
                sortOrder,
                start,
                size);

        return apiIdeas;
    }


    public List<ApiIdea> getUserPreferredApiGrantIdeaList(
            String account,
            Date grantEndDate,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        clientIdeaLogic = getConsumerClientApiIdeaLogicInstance();

        List<ApiIdea> apiIdeas = clientIdeaLogic.getPreferredApiGrantIdeasByUserAccount(
                account,
                getLoginUserAccount(),
                grantEndDate,
                super.getUserRequestingParts(),
                sortField,
                sortOrder,
                start,
                size);

        return apiIdeas;
    }


    public List<ApiIdea> getUserPreferredPastEventApiIdeaList(
            String account,
            Date eventDate,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        clientIdeaLogic = getConsumerClientApiIdeaLogicInstance();

        List<ApiIdea> apiIdeas = clientIdeaLogic.getPreferredPastEventApiIdeasByUserAccount(
                account,
                getLoginUserAccount(),
                eventDate,
                super.getUserRequestingParts(),
                sortField,
                sortOrder,
                start,
                size);

        return apiIdeas;
    }


    public List<ApiIdea> getUserFavouritePastGrantApiIdeaList(
            String account,
            Date grantEndDate,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        clientIdeaLogic = getConsumerClientApiIdeaLogicInstance();

        // Calls the preferred past-grant query, so it belongs with the other preferred methods
        // despite the word Favourite in its name.
        List<ApiIdea> apiIdeas = clientIdeaLogic.getPreferredPastGrantApiIdeasByUserAccount(
                account,
                getLoginUserAccount(),
                grantEndDate,
                super.getUserRequestingParts(),
                sortField,
                sortOrder,
                start,
                size);

        return apiIdeas;
    }


    public List<ApiIdea> getApiIdeListByIdeaIds(
            List<Long> ideaIds,
            String sortField,
            SortOrder sortOrder,
            int start,
            int size) {

        clientIdeaLogic = getConsumerClientApiIdeaLogicInstance();

        // Id lookup with caller-chosen sort and paging. It uses the user part list rather than the
        // search parts used by getApiIdeaSearchResults.
        List<ApiIdea> apiIdeas = clientIdeaLogic.getApiIdeasByItsIdeaIds(
                ideaIds,
                super.getUserRequestingParts(),
                sortField,
                sortOrder,
                start,
                size);

        return apiIdeas;
    }

    public ApiIdeaCount getUserIdeaAllCounts(
            String account,
            CategoryType ideaCategoryType) {

        // Wraps the single category in a one-element list, asks for ungrouped counts and returns
        // the first element. An empty result list makes get(0) throw IndexOutOfBoundsException.
        List<CategoryType> types = new ArrayList<>();
        types.add(ideaCategoryType);
        List<ApiIdeaCount> list = getUserIdeaAllCounts(account, types, false);

        return list.get(0);
    }

    public List<ApiIdeaCount> getUserIdeaAllCounts(
            String account,
            List<CategoryType> ideaCategoryTypes,
            boolean groupByCategory) {

        clientIdeaLogic = getConsumerClientApiIdeaLogicInstance();

        // The category list and groupByCategory flag are forwarded unchanged with the viewer
        // account. getUserIdeaMainCounts below does the same with the main count query.
        return clientIdeaLogic.getUserIdeaApiAllCounts(
                account,
                getLoginUserAccount(),
                ideaCategoryTypes,
                groupByCategory);
    }

    public List<ApiIdeaCount> getUserIdeaMainCounts(
            String account,
            List<CategoryType> ideaCategoryTypes,
            boolean groupByCategory) {

        clientIdeaLogic = getConsumerClientApiIdeaLogicInstance();

        return clientIdeaLogic.getUserIdeaApiMainCounts(
                account,
                getLoginUserAccount(),
                ideaCategoryTypes,
                groupByCategory);
    }

    public LinkUserTabCount getLinkUserTabCountByApiIdeaCount(ApiIdeaCount apiIdeaCount) {


        // Copies the main, created-or-collaborated and preferred counts one to one and maps the
        // idea category to its LinkUserTab. A null argument fails with NullPointerException at the
        // first getter.
        LinkUserTabCount userTabCount = new LinkUserTabCount();
        userTabCount.setMainCount(apiIdeaCount.getMainCount());
        userTabCount.setCreatedCollaboratedCount(apiIdeaCount.getCreatedCollaboratedCount());
        userTabCount.setPreferredCount(apiIdeaCount.getPreferredCount());
        userTabCount.setUserTab(LinkUserTab.getValueByIdeaCategory(apiIdeaCount.getCategoryType()));

        return userTabCount;
    }

    private ConsumerClientApiIdeaLogic getConsumerClientApiIdeaLogicInstance() {

        // Reads the idea service URL and the user name and password from SystemProperties only on
        // the first call. After that the cached client is returned even if those properties
        // change.
        if (clientIdeaLogic == null) {

            String url = SystemProperties.getInstance().getIdeaLinkDataSystemUrl();
            String userName = SystemProperties.getInstance().getTestServerUserName();
            String password = SystemProperties.getInstance().getTestServerPwd();

            clientIdeaLogic = new ConsumerClientApiIdeaLogic(url, userName, password);
        }

        return clientIdeaLogic;
    }

}
