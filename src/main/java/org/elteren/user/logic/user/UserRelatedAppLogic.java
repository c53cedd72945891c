/*
 * Supplies the app-page variant of the user-related search. It limits master records to apps, with
 * no category list, and to ideas in the APP category. Matching records are split into app and idea
 * ids and loaded through the base class. They are then converted with the user's preferred
 * language, joined and sorted by a sort option mapped from the database sort field name.
 */
package org.elteren.user.logic.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elteren.common.api.entity.ApiApplication;
import org.elteren.common.api.entity.ApiIdea;
import org.elteren.common.entity.type.SortOption;
import org.elteren.service.entity.db.EntityMaster;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;
import org.elteren.user.entity.result.SearchResult;
import org.elteren.user.system.util.AppSortField;
import org.elteren.user.system.util.LinkUserActionContext;
import org.springframework.stereotype.Component;

@Component
public class UserRelatedAppLogic extends UserRelatedLogic<SearchResult> {

    /**
     * App results come before idea results in the joined list until sorting reorders them.
     */
    @Override
    protected List<SearchResult> getPreparedSearchResults(List<EntityMaster> masterRecords,
                                                                    String sortField, SortOrder sortOrder) {

        List<Long> appIds = super.getExtractedAppIds(masterRecords);
        List<Long> ideaIds = super.getExtractedIdeaIds(masterRecords);
        List<ApiApplication> apiApps = super.getApiAppList(appIds);
        List<ApiIdea> apiIdeas = super.getApiIdeaList(ideaIds);
        // Both conversions use the preferred language code of the current action context, so
        // titles and texts match the viewer's language.
        List<SearchResult> appResults = super.resultsConverter.getConvertedToCommonApiResults(apiApps, LinkUserActionContext.getPreferedLanguage().getCode());
        List<SearchResult> ideaResults = super.resultsConverter.getConvertedToCommonApiResults(apiIdeas, LinkUserActionContext.getPreferedLanguage().getCode());

        List<SearchResult> allResults = super.concatinateSearchResults(appResults, ideaResults);

        // The database field name is mapped to an AppSortField first and then to a SortOption, so
        // any name outside the four handled fields sorts by date.
        super.sortSearchResults(allResults, getSortOptionByAppSortField(getAppSortField(sortField)));

        return allResults;
    }

    /**
     * APP is mapped to null, with no category list, while IDEA is mapped to a list holding only
     * CategoryType.APP.
     */
    @Override
    protected Map<SystemEntityType,List<CategoryType>> getSystemEntityCategoryInfo() {
        Map<SystemEntityType,List<CategoryType>> info = new HashMap<>();
        info.put(SystemEntityType.APP,null);
        info.put(SystemEntityType.IDEA,getSearchingCategoryTypes());
        return info;
    }

    private List<CategoryType> getSearchingCategoryTypes() {

        List<CategoryType> categoryTypes = new ArrayList<>();
        categoryTypes.add(CategoryType.APP);
        return categoryTypes;

    }

    private AppSortField getAppSortField(String sortField){
        return AppSortField.getValueByDbFieldName(sortField);
    }

    /**
     * Maps DATE, FORKED, POPULARITY and RUNCOUNT to their sort options; any other value, including
     * null, keeps the DATE default.
     */
    private SortOption getSortOptionByAppSortField(AppSortField appSortField){
        SortOption sortOption = SortOption.DATE;
        if(appSortField == AppSortField.DATE){
            sortOption = SortOption.DATE;
        }else if(appSortField == AppSortField.FORKED){
            sortOption = SortOption.FORKED_COUNT;
        }else if(appSortField == AppSortField.POPULARITY){
            sortOption = SortOption.POPULARITY;
        }else if(appSortField == AppSortField.RUNCOUNT){
            sortOption = SortOption.RUN_COUNT;
        }
        return sortOption;
    }

}
