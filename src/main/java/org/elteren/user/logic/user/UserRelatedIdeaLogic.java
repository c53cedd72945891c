/*
 * Turns matched entity records into idea search results for the user side. It declares which
 * entity type and categories are searched, then resolves record ids to ideas, converts them in the
 * user's preferred language and sorts them. The category list comes from an overridable hook, so a
 * subclass can change what is searched while keeping conversion and sorting. A requested sort
 * field name is mapped to an idea sort field and then to a sort option, with date order as the
 * fallback.
 */
package org.elteren.user.logic.user;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elteren.common.api.entity.ApiIdea;
import org.elteren.common.entity.type.SortOption;
import org.elteren.service.entity.db.EntityMaster;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;
import org.elteren.user.entity.result.SearchIdeaResult;
import org.elteren.user.system.util.IdeaSortField;
import org.elteren.user.system.util.LinkUserActionContext;
import org.elteren.user.system.util.converter.LinkIdeaSearchResultsConverter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserRelatedIdeaLogic extends UserRelatedLogic<SearchIdeaResult> {
    @Autowired
    private LinkIdeaSearchResultsConverter ideaResultsConverter;

    /**
     * Only the IDEA entity type is put in the map, keyed to whatever categories the hook returns;
     * a subclass overriding the hook changes the list but not the key.
     */
    @Override
    protected Map<SystemEntityType, List<CategoryType>> getSystemEntityCategoryInfo() {
        Map<SystemEntityType, List<CategoryType>> info = new HashMap<SystemEntityType, List<CategoryType>>();
        info.put(SystemEntityType.IDEA, getSearchingCategoryTypes());

        return info;
    }

    @Override
    protected List<SearchIdeaResult> getPreparedSearchResults(List<EntityMaster> masterRecords,
            String sortField, SortOrder sortOrder) {
        // Ids come out of the master records first, then are resolved to ideas, then converted;
        // the sort runs last, in place on the converted list.
        List<Long> ideaIds = super.getExtractedIdeaIds(masterRecords);
        List<ApiIdea> apiIdeas = super.getApiIdeaList(ideaIds);
        List<SearchIdeaResult> ideaResults = ideaResultsConverter.getConvertedToCommonApiResults(apiIdeas,
                LinkUserActionContext.getPreferedLanguage().getCode());

        // An unknown or null field name still leads to a sort, because the option mapping falls
        // back to DATE.
        sortSearchResults(ideaResults, getSortOptionByIdeaSortField(getIdeaSortField(sortField)));

        return ideaResults;
    }

    /**
     * Hook for the categories searched; each call builds a fresh list holding only IDEA.
     */
    protected List<CategoryType> getSearchingCategoryTypes() {
        List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
        categoryTypes.add(CategoryType.IDEA);

        return categoryTypes;
    }

    @Override
    protected void sortSearchResults(List<SearchIdeaResult> searchResults, SortOption sortOption) {
        // A null list is left alone, and an option other than the three handled leaves the order
        // as it came.
        if (searchResults != null) {
            // Sort by update date
            if (sortOption == SortOption.DATE) {
                sortSearchResultsByUpdateDate(searchResults);
            } else if (sortOption == SortOption.POPULARITY) {
                sortSearchResultsByPopularity(searchResults);
            } else if (sortOption == SortOption.SOON_EVENT) {
                sortSearchResultsByEventDate(searchResults);
            }
        }
    }

    /**
     * Sorts in place with the latest event date first: o2 is compared against o1, so dates on the
     * 10th and the 3rd come out as 10th, then 3rd.
     */
    protected void sortSearchResultsByEventDate(List<SearchIdeaResult> results) {
        if (results != null) {
            Collections.sort(results, new Comparator<SearchIdeaResult>() {
                public int compare(SearchIdeaResult o1, SearchIdeaResult o2) {
                    // When either element is null the pair counts as equal.
                    if (o1 != null && o2 != null) {
                        return (o2.getEventDate().compareTo(o1.getEventDate()));
                    }

                    return 0;
                }
            });
        }
    }

    private IdeaSortField getIdeaSortField(String sortField) {
        return IdeaSortField.getValueByDbFieldName(sortField);
    }

    /**
     * Anything not matched, null included, keeps the DATE default; for example COMING_SOON gives
     * SOON_EVENT, which sorts by event date.
     */
    private SortOption getSortOptionByIdeaSortField(IdeaSortField ideaSortField) {
        SortOption sortOption = SortOption.DATE;

        if (ideaSortField == IdeaSortField.DATE) {
            sortOption = SortOption.DATE;
        } else if (ideaSortField == IdeaSortField.COMING_SOON) {
            sortOption = SortOption.SOON_EVENT;
        } else if (ideaSortField == IdeaSortField.POPULARITY) {
            sortOption = SortOption.POPULARITY;
        }

        return sortOption;
    }
}
