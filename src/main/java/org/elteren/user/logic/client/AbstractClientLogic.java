/*
 * Shared helpers for the app, idea and work client logic classes in this package, each of which
 * extends this class. Subclasses call getEntityIds to reduce mixed search index rows to ids of one
 * entity type. They call getLoginUserAccount to tell the remote service who is viewing. One of the
 * three part lists chooses which related data the remote service fills into each returned entity.
 */
package org.elteren.user.logic.client;

import java.util.ArrayList;
import java.util.List;

import org.elteren.common.consumer.api.helper.ConsumerRequestEntityPart;
import org.elteren.entity.logic.search.EntitySearchIndexLogic;
import org.elteren.service.entity.db.EntitySearchIndex;
import org.elteren.service.entity.type.SystemEntityType;
import org.elteren.user.system.util.CommonUtilAccessor;

public abstract class AbstractClientLogic {

    /**
     * Builds a new EntitySearchIndexLogic on every call and delegates to it. The subclasses check
     * the result for null and for emptiness, and in either case they make no remote call.
     */
    protected List<Long> getEntityIds(
            List<EntitySearchIndex> commonEntitySearchResults,
            SystemEntityType entityType) {

        EntitySearchIndexLogic searchLogic = new EntitySearchIndexLogic();
        List<Long> entityIds = searchLogic.getEntityIds(commonEntitySearchResults, entityType);

        return entityIds;
    }

    protected String getLoginUserAccount() {

        // Starts empty and is replaced only when a user is logged in. Most subclass queries send
        // the result as the viewer account next to the account being viewed.
        String loginUserAccount = "";
        if ( CommonUtilAccessor.getLoginLogic().isUserLogin() ) {
            loginUserAccount = CommonUtilAccessor.getLoginLogic().getLoginUser().getAccount();
        }

        return loginUserAccount;
    }

    /**
     * Builds a new list on each call, so a caller may change it. The seventeen parts cover names,
     * descriptions, tags and collaborators of works, apps and ideas, plus the user name, city tags
     * and idea category and status tags. Used when search hits are turned into full entities.
     */
    protected List<ConsumerRequestEntityPart> getSearchResultRequestingParts() {
        List<ConsumerRequestEntityPart> requestParts  = new ArrayList<>();
        requestParts.add(ConsumerRequestEntityPart.WORK_CITY_TAGS);
        requestParts.add(ConsumerRequestEntityPart.IDEA_CITY_TAGS);
        requestParts.add(ConsumerRequestEntityPart.WORK_COLLABORATORS);
        requestParts.add(ConsumerRequestEntityPart.APP_COLLABORATORS);
        requestParts.add(ConsumerRequestEntityPart.IDEA_COLLABORATORS);
        requestParts.add(ConsumerRequestEntityPart.WORK_DESCRIPTION);
        requestParts.add(ConsumerRequestEntityPart.APP_DESCRIPTION);
        requestParts.add(ConsumerRequestEntityPart.IDEA_DESCRIPTION);
        requestParts.add(ConsumerRequestEntityPart.WORK_NAME);
        requestParts.add(ConsumerRequestEntityPart.APP_NAME);
        requestParts.add(ConsumerRequestEntityPart.IDEA_NAME);
        requestParts.add(ConsumerRequestEntityPart.USER_NAME);
        requestParts.add(ConsumerRequestEntityPart.WORK_TAGS);
        requestParts.add(ConsumerRequestEntityPart.APP_TAGS);
        requestParts.add(ConsumerRequestEntityPart.IDEA_TAGS);
        requestParts.add(ConsumerRequestEntityPart.IDEA_CATEGORY_TAGS);
        requestParts.add(ConsumerRequestEntityPart.IDEA_STATUS_TAGS);
        return requestParts;
    }

    protected List<ConsumerRequestEntityPart> getSearchResultRequestingPartsForUser() {
        List<ConsumerRequestEntityPart> requestParts  = new ArrayList<>();

        requestParts.add(ConsumerRequestEntityPart.USER_DESCRIPTION);
        requestParts.add(ConsumerRequestEntityPart.USER_NAME);
        requestParts.add(ConsumerRequestEntityPart.USER_TAGS);

        return requestParts;
    }

    /**
     * Lighter set of six parts used by the per-user lists and id lookups: only names, idea tags
     * and idea category tags, with no descriptions or collaborators.
     */
    protected List<ConsumerRequestEntityPart> getUserRequestingParts() {
        List<ConsumerRequestEntityPart> requestParts  = new ArrayList<>();
        requestParts.add(ConsumerRequestEntityPart.WORK_NAME);
        requestParts.add(ConsumerRequestEntityPart.APP_NAME);
        requestParts.add(ConsumerRequestEntityPart.IDEA_NAME);
        requestParts.add(ConsumerRequestEntityPart.USER_NAME);
        requestParts.add(ConsumerRequestEntityPart.IDEA_TAGS);
        requestParts.add(ConsumerRequestEntityPart.IDEA_CATEGORY_TAGS);

        return requestParts;
    }
}
