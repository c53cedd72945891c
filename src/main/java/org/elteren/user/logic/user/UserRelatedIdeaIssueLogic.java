/*
 * Specializes the idea search for issues by overriding only the category list, so ideas are
 * searched in the ISSUE category with all other behavior inherited.
 */
package org.elteren.user.logic.user;

import java.util.ArrayList;
import java.util.List;

import org.elteren.service.entity.type.CategoryType;
import org.springframework.stereotype.Component;

@Component
public class UserRelatedIdeaIssueLogic extends UserRelatedIdeaLogic{

    @Override
    protected List<CategoryType> getSearchingCategoryTypes() {
        List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
        categoryTypes.add(CategoryType.ISSUE);
        return categoryTypes;
    }
}
