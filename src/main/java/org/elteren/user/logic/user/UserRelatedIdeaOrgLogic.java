/*
 * Runs the idea search with the ORGANIZATION category in place of IDEA; only the category hook is
 * overridden, so results are still keyed under the IDEA entity type, converted as ideas and sorted
 * like the parent's.
 */
package org.elteren.user.logic.user;

import java.util.ArrayList;
import java.util.List;

import org.elteren.service.entity.type.CategoryType;
import org.springframework.stereotype.Component;

@Component
public class UserRelatedIdeaOrgLogic extends UserRelatedIdeaLogic {

    @Override
    protected List<CategoryType> getSearchingCategoryTypes() {
        List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
        categoryTypes.add(CategoryType.ORGANIZATION);

        return categoryTypes;
    }

}
