/*
 * Supplies the data-page variant of the user-related search. It limits master records to works,
 * with no category list, and to ideas in the DATA category. Matching records are split into work
 * and idea ids and loaded through the base class. They are then converted with the user's
 * preferred language, joined with works first, and sorted by a sort option mapped from the
 * database sort field name.
 */
package org.elteren.user.logic.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elteren.common.api.entity.ApiIdea;
import org.elteren.common.api.entity.ApiWork;
import org.elteren.common.entity.type.SortOption;
import org.elteren.service.entity.db.EntityMaster;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;
import org.elteren.user.entity.result.SearchResult;
import org.elteren.user.system.util.LinkUserActionContext;
import org.elteren.user.system.util.WorkSortField;
import org.springframework.stereotype.Component;

@Component
public class UserRelatedDataLogic extends UserRelatedLogic<SearchResult> {

    /**
     * Works and ideas are fetched and converted separately, then joined and sorted as one list, so
     * results of both kinds interleave by the chosen sort.
     */
    @Override
    protected List<SearchResult> getPreparedSearchResults(List<EntityMaster> masterRecords, String sortField,
                                                          SortOrder sortOrder) {

        List<Long> workIds = super.getExtractedWorkIds(masterRecords);
        List<Long> ideaIds = super.getExtractedIdeaIds(masterRecords);

        List<ApiWork> apiWorks = super.getApiWorkList(workIds);
        List<ApiIdea> apiIdeas = super.getApiIdeaList(ideaIds);

        List<SearchResult> workResults = super.resultsConverter.getConvertedToCommonApiResults(apiWorks,LinkUserActionContext.getPreferedLanguage().getCode());
        List<SearchResult> ideaResults = super.resultsConverter.getConvertedToCommonApiResults(apiIdeas, LinkUserActionContext.getPreferedLanguage().getCode());

        List<SearchResult> allResults = super.concatinateSearchResults(workResults, ideaResults);

        // A field name that maps to none of the four handled WorkSortField values falls back to
        // date ordering.
        super.sortSearchResults(allResults, getSortOptionByWorkSortField(getWorkSortField(sortField)));

        return allResults;
    }

    /**
     * WORK is mapped to null, with no category list, while IDEA is mapped to a list holding only
     * CategoryType.DATA.
     */
    @Override
    protected Map<SystemEntityType, List<CategoryType>> getSystemEntityCategoryInfo() {

        Map<SystemEntityType, List<CategoryType>> info = new HashMap<SystemEntityType, List<CategoryType>>();
        info.put(SystemEntityType.WORK, null);
        info.put(SystemEntityType.IDEA, getSearchingCategoryTypes());

        return info;
    }

    private WorkSortField getWorkSortField(String sortField){
        return WorkSortField.getValueByDbFieldName(sortField);
    }

    private List<CategoryType> getSearchingCategoryTypes() {

        List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
        categoryTypes.add(CategoryType.DATA);
        return categoryTypes;

    }

    /**
     * Maps APPLICATION, DATE, DOWNLOAD and POPULARITY to their sort options; any other value,
     * including null, keeps the DATE default.
     */
    private SortOption getSortOptionByWorkSortField(WorkSortField workSortField){

        SortOption sortOption = SortOption.DATE;
        if(workSortField == WorkSortField.APPLICATION){
            sortOption = SortOption.APPLICATION;
        }else if(workSortField == WorkSortField.DATE){
            sortOption = SortOption.DATE;
        }else if(workSortField == WorkSortField.DOWNLOAD){
            sortOption = SortOption.DOWNLOAD;
        }else if(workSortField == WorkSortField.POPULARITY){
            sortOption = SortOption.POPULARITY;
        }

        return sortOption;
    }

}
