/*
 * Rebuilds the keyword search index for all users, in pages of 1000 ordered by id.
 * updateUserKeywordSearchIndex reads the total count first. It then fetches each page, turns it
 * into ids and passes them to SearchIndexCreatorLogicExecutor with a
 * UserCustomizedSearchIndexCreator.
 */
package org.elteren.user.logic.admin;

import java.util.ArrayList;
import java.util.List;

import org.elteren.entity.search.indexer.executor.SearchIndexCreatorLogicExecutor;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.user.system.util.UserCustomizedSearchIndexCreator;
import org.springframework.stereotype.Component;

@Component
public class AdminLogic {
    public void updateUserKeywordSearchIndex() {
        // The total is taken once at the start. With 2500 users, pages start at 0, 1000 and 2000,
        // and the loop stops after the third page brings the count to 2500.
        int noOfRecords = getUserAccessor().getUserListCount("id", SortOrder.ASCENDING);
        int acquiredNoOfRecords = 0;

        boolean notFinished = true;
        int start = 0;
        while (notFinished) {
            // Each page is indexed before the next is fetched, so the index is updated one page at
            // a time.
            List<User> userList = getUserAccessor().getUserList("id", SortOrder.ASCENDING, new Index(start, 1000));
            List<Long> userIds = getUserIds(userList);

            /* Create search index for users. */
            SearchIndexCreatorLogicExecutor.updateSearchIndex(new UserCustomizedSearchIndexCreator(), userIds);

            acquiredNoOfRecords += userList.size();
            // The loop ends when the number of fetched users reaches the first total, or at an
            // empty page, when users were removed during the run.
            if (noOfRecords <= acquiredNoOfRecords || userList.isEmpty()) {
                notFinished = false;
            } else {
                start += 1000;
            }
        }
    }

    /**
     * Returns an empty list for a null or empty page rather than null.
     */
    private List<Long> getUserIds(List<User> userList) {
        /* Generate ids. */
        List<Long> ids = new ArrayList<Long>();
        if (userList != null && userList.size() > 0) {
            for (User user : userList) {
                ids.add(Long.valueOf(user.getId()));
            }
        }
        return ids;
    }

    private UserAccessor getUserAccessor() {
        // A new UserAccessor is created on every call, so the count and each page use separate
        // instances.
        return new UserAccessor();
    }
}
