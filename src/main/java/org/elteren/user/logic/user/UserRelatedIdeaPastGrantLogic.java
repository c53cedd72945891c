/*
 * Serves the past-grant variant of UserRelatedIdeaLogic, mapping each list and count request to a
 * query on the created/collaborated accessor or the preferred accessor. The query is picked by how
 * loginUserId relates to userId. Each call is filtered by an IDEA-to-GRANT category map from
 * getSystemEntityCategoryInfo and by getGrantEndDate, which is today at midnight. The class
 * follows the same branch structure as the past-event logic and differs in the Grants accessor
 * methods, the GRANT category and the cache-name suffix.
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
public class UserRelatedIdeaPastGrantLogic extends UserRelatedIdeaLogic
{
    /**
     * The IDEA key is paired with the list from getSearchingCategoryTypes, and a fresh map is
     * created per call.
     */
    @Override
    protected Map<SystemEntityType, List<CategoryType>> getSystemEntityCategoryInfo()
    {
        Map<SystemEntityType, List<CategoryType>> info = new HashMap<SystemEntityType, List<CategoryType>>();
        info.put(SystemEntityType.IDEA, getSearchingCategoryTypes());
        return info;
    }

    @Override
    protected List<EntityMaster> getCreatedCollaboratedData(long loginUserId, long userId, String sessionId,
            String sortField, SortOrder sortOrder) throws LinkException
    {
        List<EntityMaster> records = null;
        // The zero-login test comes first. So loginUserId 0 with userId 7 takes the no-login
        // query, while loginUserId 0 with userId 0 falls through to the equal-id query.
        if (loginUserId == 0 && userId != 0)
        {
            // getGrantEndDate is evaluated here for this call, and the same Index(6000) value is
            // passed as in every other list query in this class.
            records = getEntityMasterCreatedCollaboratedAccessor().getWhenNoLoginUserPastGrants(userId,
                    getGrantEndDate(), getSystemEntityCategoryInfo(),
                    new Index(6000), sortField, sortOrder);
        }

        else if (loginUserId != userId)
        {
            // The arguments are ordered with the viewed userId before loginUserId, then the date,
            // the categories, the index and the sort settings.
            records = getEntityMasterCreatedCollaboratedAccessor().getWhenUserIdNotEqualToLoginUserIdPastGrants(userId,
                    loginUserId, getGrantEndDate(), getSystemEntityCategoryInfo(),
                    new Index(6000), sortField, sortOrder);
        }

        else if (loginUserId == userId)
        {
            // loginUserId equals userId here, so it is not passed separately.
            records = getEntityMasterCreatedCollaboratedAccessor().getWhenUserIdEqualToLoginUserIdPastGrants(userId,
                    getGrantEndDate(), getSystemEntityCategoryInfo(),
                    new Index(6000), sortField, sortOrder);
        }
        return records;
    }



    /**
     * The branches and arguments match getCreatedCollaboratedData, but the queries go to the
     * preferred accessor.
     */
    @Override
    protected List<EntityMaster> getPreferedData(long loginUserId, long userId, String sessionId, String sortField,
            SortOrder sortOrder) throws LinkException
    {
        List<EntityMaster> records = null;
        if (loginUserId == 0 && userId != 0)
        {
            records = getEntityMasterAccessorForPreferedAccessor().getWhenNoLoginUserPastGrants(userId,
                    getGrantEndDate(), getSystemEntityCategoryInfo(),
                    new Index(6000), sortField, sortOrder);
        }

        else if (loginUserId != userId)
        {
            records = getEntityMasterAccessorForPreferedAccessor().getWhenUserIdNotEqualToLoginUserIdPastGrants(userId,
                    loginUserId, getGrantEndDate(), getSystemEntityCategoryInfo(),
                    new Index(6000), sortField, sortOrder);
        }

        else if (loginUserId == userId)
        {
            records = getEntityMasterAccessorForPreferedAccessor().getWhenUserIdEqualToLoginUserIdPastGrants(userId,
                    getGrantEndDate(), getSystemEntityCategoryInfo(),
                    new Index(6000), sortField, sortOrder);
        }
        return records;
    }



    /**
     * This count uses the same three branch tests as the list methods, passing only the ids, the
     * date and the category map. No index, sort field or order is sent, and no LinkException is
     * declared.
     */
    @Override
    public int getCreatedCollaboratedDataCount(long loginUserId, long userId)
    {
        int count = 0;
        if (loginUserId == 0 && userId != 0)
        {
            count = getEntityMasterCreatedCollaboratedAccessor().getWhenNoLoginUserPastGrantsCount(userId,
                    getGrantEndDate(), getSystemEntityCategoryInfo());
        }

        else if (loginUserId != userId)
        {
            count = getEntityMasterCreatedCollaboratedAccessor().getWhenUserIdNotEqualToLoginUserIdPastGrantsCount(
                    userId, loginUserId, getGrantEndDate(), getSystemEntityCategoryInfo());
        }

        else if (loginUserId == userId)
        {
            count = getEntityMasterCreatedCollaboratedAccessor().getWhenUserIdEqualToLoginUserIdPastGrantsCount(userId,
                    getGrantEndDate(), getSystemEntityCategoryInfo());
        }
        return count;
    }



    /**
     * This count pairs with getPreferedData, using the same branch tests and filters against the
     * preferred accessor.
     */
    @Override
    public int getPreferedDataCount(long loginUserId, long userId)
    {
        int count = 0;
        if (loginUserId == 0 && userId != 0)
        {
            count = getEntityMasterAccessorForPreferedAccessor().getWhenNoLoginUserPastGrantsCount(userId,
                    getGrantEndDate(), getSystemEntityCategoryInfo());
        }

        else if (loginUserId != userId)
        {
            count = getEntityMasterAccessorForPreferedAccessor().getWhenUserIdNotEqualToLoginUserIdPastGrantsCount(
                    userId, loginUserId, getGrantEndDate(), getSystemEntityCategoryInfo());
        }

        else if (loginUserId == userId)
        {
            count = getEntityMasterAccessorForPreferedAccessor().getWhenUserIdEqualToLoginUserIdPastGrantsCount(userId,
                    getGrantEndDate(), getSystemEntityCategoryInfo());
        }
        return count;
    }



    @Override
    protected String getCacheFileNameForEntityMasterRecords(String sessionId)
    {
        // A null, empty or whitespace-only sessionId fails isNoneBlank, and the method returns
        // null.
        if (StringUtils.isNoneBlank(sessionId))
        {
            // The session id is joined directly to the suffix, so session s1 gives
            // s1past_grant_entity_master_results.
            return sessionId + "past_grant_entity_master_results";
        }
        return null;
    }

    @Override
    protected List<CategoryType> getSearchingCategoryTypes()
    {
        // The list holds only GRANT, so grant queries search a single category under IDEA.
        List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
        categoryTypes.add(CategoryType.GRANT);
        return categoryTypes;
    }


    /**
     * Gets the grant end date.
     * 
     * @return the grant end date
     */
    private Date getGrantEndDate()
    {
        // DateUtils.truncate with Calendar.DATE keeps the day and zeroes the time in the default
        // time zone. For example, 09:05:00.000 and 23:59:59.999 on one day both become
        // 00:00:00.000 of that day.
        Date grantEndDate = DateUtils.truncate(Calendar.getInstance().getTime(), Calendar.DATE);
        return grantEndDate;
    }

}
