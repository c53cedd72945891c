/*
 * Specializes the idea search for grants. It searches only ideas in the GRANT category, and every
 * list and count query receives today's date truncated to midnight as the grant end date. Each
 * query picks one of three accessor methods by comparing the viewer's login id with the profile's
 * user id: no login, someone else's profile, or the user's own profile. Created or collaborated
 * queries and preferred queries use separate accessors but the same branching. List queries pass a
 * fixed Index(6000) along with the sort field and order. Cached record lists are named per session
 * with a grant-specific suffix.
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
public class UserRelatedIdeaGrantLogic extends UserRelatedIdeaLogic{

    /**
     * Unlike the app and data variants, only IDEA is included, with the category list from
     * getSearchingCategoryTypes, here just GRANT.
     */
    @Override
    protected Map<SystemEntityType,List<CategoryType>> getSystemEntityCategoryInfo() {

        Map<SystemEntityType,List<CategoryType>> info = new HashMap<SystemEntityType,List<CategoryType>>();
        info.put(SystemEntityType.IDEA,getSearchingCategoryTypes());
        return info;
    }

    @Override
    protected List<EntityMaster> getCreatedCollaboratedData(long loginUserId, long userId, String sessionId, String sortField, SortOrder sortOrder  ) throws LinkException {

        List<EntityMaster> records = null;

        // The checks run top-down: loginUserId 0 with userId 5 is the no-login case, 3 with 5 is
        // the other-user case, 5 with 5 is the own case, and 0 with 0 fails the first two tests
        // and lands in the own case. The last test always holds when reached, so records is always
        // assigned by an accessor call.
        if(loginUserId==0 && userId!=0) {
            records = getEntityMasterCreatedCollaboratedAccessor().getWhenNoLoginUserGrants(userId, getGrantEndDate() ,getSystemEntityCategoryInfo() , new Index(6000), sortField,sortOrder);
        }else if(loginUserId!=userId) {
            records = getEntityMasterCreatedCollaboratedAccessor().getWhenUserIdNotEqualToLoginUserIdGrants(userId,loginUserId, getGrantEndDate(),getSystemEntityCategoryInfo(), new Index(6000), sortField,sortOrder);
        }else if(loginUserId==userId) {
            records = getEntityMasterCreatedCollaboratedAccessor().getWhenUserIdEqualToLoginUserIdGrants(userId, getGrantEndDate(),getSystemEntityCategoryInfo(), new Index(6000), sortField,sortOrder);
        }

        return records;
    }

    /**
     * Same three-way choice as the created or collaborated list, run against the preferred-records
     * accessor.
     */
    @Override
    protected List<EntityMaster> getPreferedData(long loginUserId, long userId, String sessionId, String sortField,SortOrder sortOrder) throws LinkException {

        List<EntityMaster> records = null;

        if(loginUserId==0 && userId!=0) {
            records = getEntityMasterAccessorForPreferedAccessor().getWhenNoLoginUserGrants(userId, getGrantEndDate(),getSystemEntityCategoryInfo(), new Index(6000), sortField,sortOrder);
        }else if(loginUserId!=userId) {
            records = getEntityMasterAccessorForPreferedAccessor().getWhenUserIdNotEqualToLoginUserIdGrants(userId,loginUserId,getGrantEndDate(), getSystemEntityCategoryInfo(), new Index(6000), sortField,sortOrder);
        }else if(loginUserId==userId) {
            records = getEntityMasterAccessorForPreferedAccessor().getWhenUserIdEqualToLoginUserIdGrants(userId, getGrantEndDate() ,getSystemEntityCategoryInfo(),new Index(6000), sortField,sortOrder);
        }

        return records;
    }


    /**
     * Counts follow the same branching as the lists but take no paging or sort arguments, so a
     * count can differ from a list length capped by the index.
     */
    @Override
    public int getCreatedCollaboratedDataCount(long loginUserId, long userId) {

        int count = 0;

        if(loginUserId==0 && userId!=0) {
            count = getEntityMasterCreatedCollaboratedAccessor().getWhenNoLoginUserGrantsCount(userId, getGrantEndDate() ,getSystemEntityCategoryInfo());
        }else if(loginUserId!=userId) {
            count = getEntityMasterCreatedCollaboratedAccessor().getWhenUserIdNotEqualToLoginUserIdGrantsCount(userId,loginUserId, getGrantEndDate() ,getSystemEntityCategoryInfo());
        }else if(loginUserId==userId) {
            count = getEntityMasterCreatedCollaboratedAccessor().getWhenUserIdEqualToLoginUserIdGrantsCount(userId, getGrantEndDate() ,getSystemEntityCategoryInfo());
        }

        return count;
    }

    @Override
    public int getPreferedDataCount(long loginUserId, long userId) {

        int count = 0;

        if(loginUserId==0 && userId!=0) {
            count = getEntityMasterAccessorForPreferedAccessor().getWhenNoLoginUserGrantsCount(userId, getGrantEndDate() ,getSystemEntityCategoryInfo());
        }else if(loginUserId!=userId) {
            count = getEntityMasterAccessorForPreferedAccessor().getWhenUserIdNotEqualToLoginUserIdGrantsCount(userId,loginUserId, getGrantEndDate() ,getSystemEntityCategoryInfo());
        }else if(loginUserId==userId) {
            count = getEntityMasterAccessorForPreferedAccessor().getWhenUserIdEqualToLoginUserIdGrantsCount(userId, getGrantEndDate() ,getSystemEntityCategoryInfo());
        }

        return count;
    }

    /**
     * Returns null for a blank session; otherwise the suffix is appended with no separator, e.g.
     * session abc gives abcgrant_entity_master_results.
     */
    @Override
    protected String getCacheFileNameForEntityMasterRecords(String sessionId) {

        if(StringUtils.isNoneBlank(sessionId)){
            return sessionId+"grant_entity_master_results";
        }

        return null;
    }

    @Override
    protected List<CategoryType> getSearchingCategoryTypes() {
        List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
        categoryTypes.add(CategoryType.GRANT);
        return categoryTypes;
    }

    /**
     * Truncating to DAY_OF_MONTH zeroes hours, minutes, seconds and milliseconds in the default
     * time zone, e.g. 14:35 becomes 00:00 of the same day; it is recomputed on every call.
     */
    private Date getGrantEndDate() {
        Date grantEndDate = DateUtils.truncate(Calendar.getInstance().getTime(), Calendar.DAY_OF_MONTH);
        return grantEndDate;
    }
}
