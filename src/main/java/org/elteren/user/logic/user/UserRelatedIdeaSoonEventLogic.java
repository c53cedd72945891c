/*
 * Serves the soon-event variant of UserRelatedIdeaLogic, choosing among three accessor queries by
 * comparing loginUserId with userId and sending each to either the created/collaborated accessor
 * or the preferred accessor. Like the past-event logic, it filters on IDEA entities in the EVENT
 * category and on today's date at midnight from getEventDate. It differs only in calling the
 * SoonEvents accessor methods and in its cache-name suffix. getSearchingCategoryTypes feeds
 * getSystemEntityCategoryInfo, and both it and getEventDate are re-evaluated inside every branch.
 */
package org.elteren.user.logic.user;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.elteren.common.exception.LinkException;
import org.elteren.service.entity.db.EntityMaster;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;
import org.springframework.stereotype.Component;

@Component
public class UserRelatedIdeaSoonEventLogic extends UserRelatedIdeaLogic
{
    /**
     * Each call returns a new single-entry map from IDEA to the EVENT-only list.
     */
    @Override
    protected Map<SystemEntityType, List<CategoryType>> getSystemEntityCategoryInfo()
    {
        Map<SystemEntityType, List<CategoryType>> systemEntityCategoryTypeInfo =
                new HashMap<SystemEntityType, List<CategoryType>>();
        systemEntityCategoryTypeInfo.put(SystemEntityType.IDEA, getSearchingCategoryTypes());
        return systemEntityCategoryTypeInfo;
    }



    @Override
    protected List<EntityMaster> getCreatedCollaboratedData(long loginUserId, long userId, String sessionId,
            String sortField, SortOrder sortOrder) throws LinkException
    {
        List<EntityMaster> records = null;
        // The first test catches a zero loginUserId with a nonzero userId, such as 0 and 15,
        // before the not-equal test can. If both ids are 0, control reaches the equal-id branch
        // with userId 0.
        if (loginUserId == 0 && userId != 0)
        {
            // The accessor receives today's midnight date, the category map, Index(6000) and the
            // caller's sort field and order.
            records = getEntityMasterCreatedCollaboratedAccessor().getWhenNoLoginUserSoonEvents(userId, getEventDate(),
                    getSystemEntityCategoryInfo(), new Index(6000), sortField,
                    sortOrder);


        }

        else if (loginUserId != userId)
        {
            // Both ids are sent, with the viewed userId first and the logged-in id second.
            records = getEntityMasterCreatedCollaboratedAccessor().getWhenUserIdNotEqualToLoginUserIdSoonEvents(
                    userId, loginUserId, getEventDate(), getSystemEntityCategoryInfo(),
                    new Index(6000), sortField, sortOrder);
        }

        else if (loginUserId == userId)
        {
            // The ids are equal here, so the query takes userId alone.
            records = getEntityMasterCreatedCollaboratedAccessor().getWhenUserIdEqualToLoginUserIdSoonEvents(userId,
                    getEventDate(), getSystemEntityCategoryInfo(), new Index(6000),
                    sortField, sortOrder);
        }
        return records;

    }



    /**
     * This method has the same structure as getCreatedCollaboratedData, with every branch calling
     * the preferred accessor's SoonEvents queries.
     */
    @Override
    protected List<EntityMaster> getPreferedData(long loginUserId, long userId, String sessionId, String sortField,
            SortOrder sortOrder) throws LinkException
    {
        List<EntityMaster> records = null;
        if (loginUserId == 0 && userId != 0)
        {
            records = getEntityMasterAccessorForPreferedAccessor().getWhenNoLoginUserSoonEvents(userId, getEventDate(),
                    getSystemEntityCategoryInfo(), new Index(6000), sortField,
                    sortOrder);
        }

        else if (loginUserId != userId)
        {
            records = getEntityMasterAccessorForPreferedAccessor().getWhenUserIdNotEqualToLoginUserIdSoonEvents(userId,
                    loginUserId, getEventDate(), getSystemEntityCategoryInfo(),
                    new Index(6000), sortField, sortOrder);
        }

        else if (loginUserId == userId)
        {
            records = getEntityMasterAccessorForPreferedAccessor().getWhenUserIdEqualToLoginUserIdSoonEvents(userId,
                    getEventDate(), getSystemEntityCategoryInfo(), new Index(6000),
                    sortField, sortOrder);
        }
        return records;
    }



    /**
     * These counts follow the same branch tests and filters as the list queries but pass no Index,
     * sort field or sort order, and no LinkException is declared.
     */
    @Override
    public int getCreatedCollaboratedDataCount(long loginUserId, long userId)
    {
        int count = 0;
        if (loginUserId == 0 && userId != 0)
        {
            count = getEntityMasterCreatedCollaboratedAccessor().getWhenNoLoginUserSoonEventsCount(userId,
                    getEventDate(), getSystemEntityCategoryInfo());
        }

        else if (loginUserId != userId)
        {
            count = getEntityMasterCreatedCollaboratedAccessor().getWhenUserIdNotEqualToLoginUserIdSoonEventsCount(
                    userId, loginUserId, getEventDate(), getSystemEntityCategoryInfo());
        }

        else if (loginUserId == userId)
        {
            count = getEntityMasterCreatedCollaboratedAccessor().getWhenUserIdEqualToLoginUserIdSoonEventsCount(userId,
                    getEventDate(), getSystemEntityCategoryInfo());
        }
        return count;
    }



    /**
     * This is the preferred-accessor count, with branches matching getPreferedData.
     */
    @Override
    public int getPreferedDataCount(long loginUserId, long userId)
    {
        int count = 0;
        if (loginUserId == 0 && userId != 0)
        {
            count = getEntityMasterAccessorForPreferedAccessor().getWhenNoLoginUserSoonEventsCount(userId,
                    getEventDate(), getSystemEntityCategoryInfo());
        }

        else if (loginUserId != userId)
        {
            count = getEntityMasterAccessorForPreferedAccessor().getWhenUserIdNotEqualToLoginUserIdSoonEventsCount(
                    userId, loginUserId, getEventDate(), getSystemEntityCategoryInfo());
        }

        else if (loginUserId == userId)
        {
            count = getEntityMasterAccessorForPreferedAccessor().getWhenUserIdEqualToLoginUserIdSoonEventsCount(userId,
                    getEventDate(), getSystemEntityCategoryInfo());
        }
        return count;
    }



    @Override
    protected String getCacheFileNameForEntityMasterRecords(String sessionId)
    {
        // isNoneBlank on a single string rejects null, empty and whitespace-only ids, and the
        // method returns null for them.
        if (StringUtils.isNoneBlank(sessionId))
        {
            // No separator is inserted, so session xyz produces
            // xyzsoon_events_entity_master_results, and the suffix keeps this name apart from the
            // past-event one.
            return sessionId + "soon_events_entity_master_results";
        }
        return null;
    }

    @Override
    protected List<CategoryType> getSearchingCategoryTypes()
    {
        // EVENT is the only category, the same one the past-event logic searches.
        List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
        categoryTypes.add(CategoryType.EVENT);
        return categoryTypes;
    }


    /**
     * Gets the event date.
     * 
     * @return the event date
     */
    private Date getEventDate()
    {
        // Truncation to Calendar.DATE drops the time of day in the default time zone. A call at
        // 18:10:00.250 gives 00:00:00.000 of that day, the same value the past-event logic
        // computes.
        Date eventDate = DateUtils.truncate(Calendar.getInstance().getTime(), Calendar.DATE);
        return eventDate;
    }
}
