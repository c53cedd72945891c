package org.elteren.user.logic.user;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.api.entity.ApiApplication;
import org.elteren.common.api.entity.ApiIdea;
import org.elteren.common.api.entity.ApiWork;
import org.elteren.common.entity.type.SortOption;
import org.elteren.common.exception.LinkException;
import org.elteren.common.result.entity.CommonApiEntityResult;
import org.elteren.common.util.LinkSerializeUtil;
import org.elteren.service.accessor.db.EntityMasterAccessorForCreatedCollaborated;
import org.elteren.service.accessor.db.EntityMasterAccessorForPrefered;
import org.elteren.service.entity.db.EntityMaster;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;
import org.elteren.user.entity.result.SearchResult;
import org.elteren.user.logic.client.AppLinkDataClientLogic;
import org.elteren.user.logic.client.IdeaLinkDataClientLogic;
import org.elteren.user.logic.client.LinkDataClientLogic;
import org.elteren.user.system.util.LinkSearchResultsConverter;
import org.elteren.user.system.util.SystemProperties;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Shared paging and caching for per-user entity listings. Subclasses supply the entity/category
 * filter and turn master records into sorted results of type T.
 */
public abstract class UserRelatedLogic<T extends CommonApiEntityResult> {
  /**
   * Static, so one serializer is shared by every subclass and instance. It is built on first use
   * from the temp file base path, and that path is never re-read afterwards.
   */
  private static LinkSerializeUtil serializeUtil = null;

  @Autowired
  protected LinkSearchResultsConverter resultsConverter;

  @Autowired
  private IdeaLinkDataClientLogic ideaLinkDataClientLogic;

  @Autowired
  private LinkDataClientLogic linkDataClientLogic;

  @Autowired
  private AppLinkDataClientLogic appLinkDataClientLogic;

  /**
   * Return the Entity category Map which includes the information about the entities which the collaborator earlier had worked on
   * or involved in creation of those entities.
   * 
   * @return
   */
  protected abstract Map<SystemEntityType, List<CategoryType>> getSystemEntityCategoryInfo();

  /**
   * Return the prepared (API search) results sorted by the sort criteria, which are prepared from the given master records
   * 
   * @param masterRecords
   * @param sortField
   * @param sortOrder
   * @return
   */
  protected abstract List<T> getPreparedSearchResults(List<EntityMaster> masterRecords, String sortField, SortOrder sortOrder);

  /**
   * Return the list of API search results when ever the result found in the Entity Master table and results are not cached yet.
   * Use this method to identify and return the filtered search results from the Entity Master list which were created/collaborated
   * by other collaborators.
   * 
   * @param loginUserId
   * @param userId
   * @param sessionId
   * @param start
   * @param size
   * @param sortField
   * @param sortOrder
   * @return
   * @throws LinkException
   */
  public List<T> getCreatedCollaboratedDataAndCache(long loginUserId, long userId, String sessionId, int start, int size, String sortField, SortOrder sortOrder) throws LinkException {
    // Collaborated Entity List
    List<EntityMaster> masterRecords = getCreatedCollaboratedData(loginUserId, userId, sessionId, sortField, sortOrder);

    // Cache the collaborated records
    cacheEntityMasterRecords(sessionId, masterRecords);

    // An empty or null result gives null, not an empty list.
    if (masterRecords != null && masterRecords.size() > 0) {
      // Just take the given range of Collaborated Entity List
      List<EntityMaster> subMasterList = getSubListOfEntityMasterRecords(masterRecords, start, size);


      // Construct the search results for work, idea and app
      List<T> searchResults = getPreparedSearchResults(subMasterList, sortField, sortOrder);

      return searchResults;
    }
    return null;
  }

  /**
   * Return the list of API search results from the Cache file, which are matched with the given index values.
   * 
   * @param sessionId
   * @param start
   * @param size
   * @param sortField
   * @param sortOrder
   * @return
   * @throws LinkException
   */
  public List<T> getCreatedCollaboratedDataFromCache(String sessionId, int start, int size, String sortField, SortOrder sortOrder) throws LinkException {
    // Cached Entity List
    List<EntityMaster> masterRecords = getCachedEntityMasterRecords(sessionId);

    if (masterRecords != null && masterRecords.size() > 0) {
      // Just take the given range of Collaborated Entity List
      List<EntityMaster> subMasterList = getSubListOfEntityMasterRecords(masterRecords, start, size);

      // Construct the search results for work, idea and app
      List<T> searchResults = getPreparedSearchResults(subMasterList, sortField, sortOrder);

      return searchResults;
    }
    return null;
  }

  /**
   * Return the list of API search results when ever the result found in the Entity Master table and results are not cached yet.
   * Use this method to identify and return the filtered search results from the Entity Master list which are created or liked by
   * the LOGIN USER.
   * 
   * @param loginUserId
   * @param userId
   * @param sessionId
   * @param start
   * @param size
   * @param sortField
   * @param sortOrder
   * @return
   * @throws LinkException
   */
  public List<T> getUserPreferedDataAndCache(long loginUserId, long userId, String sessionId, int start, int size, String sortField, SortOrder sortOrder) throws LinkException {
    // Prefered Entity List
    List<EntityMaster> masterRecords = getPreferedData(loginUserId, userId, sessionId, sortField, sortOrder);

    // Cache the Prefered Entity master records
    cacheEntityMasterRecords(getPreferedCacheKey(sessionId, userId), masterRecords);

    if (masterRecords != null && masterRecords.size() > 0) {
      // Just take the given range of Prefered Entity List
      List<EntityMaster> subMasterList = getSubListOfEntityMasterRecords(masterRecords, start, size);

      // Construct the search results for work, idea and app
      List<T> searchResults = getPreparedSearchResults(subMasterList, sortField, sortOrder);

      return searchResults;
    }
    return null;
  }

  public List<T> getUserPreferedDataFromCache(long loginUserId, long userId, String sessionId, int start, int size, String sortField, SortOrder sortOrder) throws LinkException {
    // Cached Entity List
    List<EntityMaster> masterRecords = getCachedEntityMasterRecords(getPreferedCacheKey(sessionId, userId));

    if (masterRecords != null && masterRecords.size() > 0) {
      // Just take the given range of cached master records
      List<EntityMaster> subMasterList = getSubListOfEntityMasterRecords(masterRecords, start, size);

      // Construct the search results for work, idea and app
      List<T> searchResults = getPreparedSearchResults(subMasterList, sortField, sortOrder);

      return searchResults;
    }
    return null;
  }

  /**
   * Return the total number of Entity Masters which are created or collaborated by the collaborator earlier on.
   * 
   * @param loginUserId
   * @param userId
   * @return
   */
  public int getCreatedCollaboratedDataCount(long loginUserId, long userId) {
    int count = 0;
    // A loginUserId of 0 means no login user. When both ids are 0 this test fails, and the
    // ids-equal query runs.
    if (loginUserId == 0 && userId != 0) {
      count = getEntityMasterCreatedCollaboratedAccessor().getWhenNoLoginUserCount(userId, getSystemEntityCategoryInfo());
    } else {
      // Reached when a login user exists, or when both ids are 0; the last inner branch runs only
      // when the ids are equal.
      if (loginUserId != userId) {
        count = getEntityMasterCreatedCollaboratedAccessor().getWhenUserIdNotEqualToLoginUserIdCount(userId, loginUserId, getSystemEntityCategoryInfo());
      } else {
        if (loginUserId == userId) {
          count = getEntityMasterCreatedCollaboratedAccessor().getWhenUserIdEqualToLoginUserIdCount(userId, getSystemEntityCategoryInfo());
        }
      }
    }
    return count;
  }

  /**
   * Return the total number Entity Masters which are 'liked' or 'created' by the LOGIN USER
   * 
   * @param loginUserId
   * @param userId
   * @return
   */
  public int getPreferedDataCount(long loginUserId, long userId) {
    int count = 0;
    if (loginUserId == 0 && userId != 0) {
      count = getEntityMasterAccessorForPreferedAccessor().getWhenNoLoginUserCount(userId, getSystemEntityCategoryInfo());
    } else {
      if (loginUserId != userId) {
        count = getEntityMasterAccessorForPreferedAccessor().getWhenUserIdNotEqualToLoginUserIdCount(userId, loginUserId, getSystemEntityCategoryInfo());
      } else {
        if (loginUserId == userId) {
          count = getEntityMasterAccessorForPreferedAccessor().getWhenUserIdEqualToLoginUserIdCount(userId, getSystemEntityCategoryInfo());
        }
      }
    }
    return count;
  }

  /**
   * Return the Prefered Entity Masters which are liked or created by the user. The query used depends on whether there is no
   * login user ('0'), the login user differs from the user, or both are the same.
   * 
   * @param loginUserId
   * @param userId
   * @param sessionId
   * @param sortField
   * @param sortOrder
   * @return
   * @throws LinkException
   */
  protected List<EntityMaster> getPreferedData(long loginUserId, long userId, String sessionId, String sortField, SortOrder sortOrder) throws LinkException {
    List<EntityMaster> records = null;
    // Same three-way choice as getPreferedDataCount, so the list and its count come from matching
    // query cases.
    if (loginUserId == 0 && userId != 0) {
      records =
          getEntityMasterAccessorForPreferedAccessor().getWhenNoLoginUser(userId, getSystemEntityCategoryInfo(), new Index(
              6000), sortField, sortOrder);
    } else {
      if (loginUserId != userId) {
        records =
            getEntityMasterAccessorForPreferedAccessor().getWhenUserIdNotEqualToLoginUserId(userId, loginUserId, getSystemEntityCategoryInfo(), new Index(
                6000), sortField, sortOrder);
      } else {
        if (loginUserId == userId) {
          records =
              getEntityMasterAccessorForPreferedAccessor().getWhenUserIdEqualToLoginUserId(userId, getSystemEntityCategoryInfo(), new Index(
                  6000), sortField, sortOrder);
        }
      }
    }
    return records;
  }

  /**
   * Return the Entity Masters which are created or collaborated by the user, queried according to the login user.
   * 
   * @param loginUserId
   * @param userId
   * @param sessionId
   * @param sortField
   * @param sortOrder
   * @return
   * @throws LinkException
   */
  protected List<EntityMaster> getCreatedCollaboratedData(long loginUserId, long userId, String sessionId, String sortField, SortOrder sortOrder) throws LinkException {

    List<EntityMaster> records = null;
    // Same three-way choice as getCreatedCollaboratedDataCount, so the list and its count come
    // from matching query cases.
    if (loginUserId == 0 && userId != 0) {
      records =
          getEntityMasterCreatedCollaboratedAccessor().getWhenNoLoginUser(userId, getSystemEntityCategoryInfo(), new Index(
              6000), sortField, sortOrder);
    } else {
      if (loginUserId != userId) {
        records =
            getEntityMasterCreatedCollaboratedAccessor().getWhenUserIdNotEqualToLoginUserId(userId, loginUserId, getSystemEntityCategoryInfo(), new Index(
                6000), sortField, sortOrder);
      } else {
        if (loginUserId == userId) {
          records =
              getEntityMasterCreatedCollaboratedAccessor().getWhenUserIdEqualToLoginUserId(userId, getSystemEntityCategoryInfo(), new Index(
                  6000), sortField, sortOrder);
        }
      }
    }
    return records;
  }

  /**
   * Get Cached records from Cache file
   * 
   * @param sessionId
   * @return
   */
  @SuppressWarnings("unchecked")
  protected List<EntityMaster> getCachedEntityMasterRecords(String sessionId) throws LinkException {
    // A blank session has no cache file, so it is treated as not cached.
    if (StringUtils.isNotBlank(sessionId)) {
      // The preferred lists pass the session id with their own suffix and the viewed user id, so
      // they are cached apart from the created/collaborated list of the session.
      String fileName = getCacheFileNameForEntityMasterRecords(sessionId);
      Object obj = getSerializeUtil().deserializeObject(fileName);
      if (obj != null) {
        // Unchecked cast; the file is expected to hold the List<EntityMaster> written by
        // cacheEntityMasterRecords for this session.
        return (List<EntityMaster>) obj;
      }
    }
    return null;
  }

  /**
   * Cache the Entity Master Records into the cache file
   * 
   * @param sessionId
   * @param records
   */
  protected void cacheEntityMasterRecords(String sessionId, List<EntityMaster> records) throws LinkException {
    // A null query result is cached as an empty list, so the session's file still exists and holds
    // no records. The FromCache methods then return null for it, as they do for a missing file.
    if (records == null) {
      records = new ArrayList<EntityMaster>();
    }
    // With a blank session nothing is written, so a later cache read for it returns null.
    if (StringUtils.isNotBlank(sessionId)) {
      String fileName = getCacheFileNameForEntityMasterRecords(sessionId);
      getSerializeUtil().serializeObject(records, fileName);
    }
  }

  /**
   * Return the sublist of Entity Master records which are matching to the pagination index or the given range of Collection
   * Range.
   * 
   * @param masterRecords
   * @param start
   * @param size
   * @return
   */
  protected List<EntityMaster> getSubListOfEntityMasterRecords(List<EntityMaster> masterRecords, int start, int size) {
    List<EntityMaster> subMasterRecords = null;
    if (masterRecords != null) {
      // subList returns a view backed by masterRecords, not a copy, so changes to either show in
      // the other. A start past the list size gives an empty list. Example: 25 records, start 20,
      // size 10 gives indexes 20 to 24, five records.
      start = Math.min(start, masterRecords.size());
      if (masterRecords.size() > (start + size)) {
        subMasterRecords = masterRecords.subList(start, (start + size));
      } else {
        subMasterRecords = masterRecords.subList(start, masterRecords.size());
      }
    }
    return subMasterRecords;
  }

  /**
   * Return WORK IDs Extracted from the Entity Master records, Which can be used to prepare or fetch specific entity search
   * results from API system
   * 
   * @param masterRecords
   * @return
   */
  protected List<Long> getExtractedWorkIds(List<EntityMaster> masterRecords) {
    List<Long> workIds = null;
    // A null or empty input gives null. Input with no WORK records gives an empty list. Ids keep
    // the order of the master records.
    if (masterRecords != null && masterRecords.size() > 0) {
      workIds = new ArrayList<Long>();
      for (EntityMaster entityMaster : masterRecords) {
        if (entityMaster.getEntityType() == SystemEntityType.WORK) {
          workIds.add(entityMaster.getEntityId());
        }
      }
    }
    return workIds;
  }

  /**
   * Return IDEA IDs Extracted from the Entity Master records, Which can be used to prepare or fetch specific entity search
   * results from API system
   * 
   * @param masterRecords
   * @return
   */
  protected List<Long> getExtractedIdeaIds(List<EntityMaster> masterRecords) {
    List<Long> ideaIds = null;
    // A null or empty input gives null. Input with no IDEA records gives an empty list.
    if (masterRecords != null && masterRecords.size() > 0) {
      ideaIds = new ArrayList<Long>();
      for (EntityMaster entityMaster : masterRecords) {
        if (entityMaster.getEntityType() == SystemEntityType.IDEA) {
          ideaIds.add(entityMaster.getEntityId());
        }
      }
    }
    return ideaIds;
  }

  /**
   * Return APP IDs Extracted from the Entity Master records, Which can be used to prepare or fetch specific entity search results
   * from API system
   * 
   * @param masterRecords
   * @return
   */
  protected List<Long> getExtractedAppIds(List<EntityMaster> masterRecords) {
    List<Long> appIds = null;
    // A null or empty input gives null. Input with no APP records gives an empty list.
    if (masterRecords != null && masterRecords.size() > 0) {
      appIds = new ArrayList<Long>();
      for (EntityMaster entityMaster : masterRecords) {
        if (entityMaster.getEntityType() == SystemEntityType.APP) {
          appIds.add(entityMaster.getEntityId());
        }
      }
    }
    return appIds;
  }

  /**
   * Take the workIds list and return the API WORK objects list, which are matched with the Work Ids
   * 
   * @param workIds
   * @return
   */
  protected List<ApiWork> getApiWorkList(List<Long> workIds) {
    List<ApiWork> apiWorks = null;
    if (workIds != null && workIds.size() > 0) {
      // Fetches every id in one page: offset 0 and a page size equal to the number of ids. The
      // order is always date descending, whatever sort the caller asked for.
      apiWorks = linkDataClientLogic.getApiWorkListByWorkIds(workIds, SortOption.DATE.getOption(), SortOrder.DESCENDING, 0, workIds.size());
    }
    return apiWorks;
  }

  /**
   * Take the Application Ids list and return the API Application objects list, which are matched with the App Ids
   * 
   * @param appIds
   * @return
   */
  protected List<ApiApplication> getApiAppList(List<Long> appIds) {
    List<ApiApplication> apiApps = null;
    if (appIds != null && appIds.size() > 0) {
      // Fetches every id in one page, date descending, as for works.
      apiApps = appLinkDataClientLogic.getApiAppListByAppIds(appIds, SortOption.DATE.getOption(), SortOrder.DESCENDING, 0, appIds.size());
    }
    return apiApps;
  }

  /**
   * Take the Idea Ids list and return the API IDEA objects list, which are matched with the Idea Ids
   * 
   * @param ideaIds
   * @return
   */
  protected List<ApiIdea> getApiIdeaList(List<Long> ideaIds) {
    List<ApiIdea> apiIdeas = null;
    if (ideaIds != null && ideaIds.size() > 0) {
      // Fetches every id in one page, date descending, as for works.
      apiIdeas = ideaLinkDataClientLogic.getApiIdeListByIdeaIds(ideaIds, SortOption.DATE.getOption(), SortOrder.DESCENDING, 0, ideaIds.size());
    }
    return apiIdeas;
  }

  /**
   * Sort the Search Results by the given Sort Option
   * 
   * @param searchResults
   * @param sortOption
   */
  protected void sortSearchResults(List<T> searchResults, SortOption sortOption) {
    if (searchResults != null) {
      // Sort options other than DATE and POPULARITY leave the list in its current order.
      if (sortOption == SortOption.DATE) {
        sortSearchResultsByUpdateDate(searchResults);
      } else if (sortOption == SortOption.POPULARITY) {
        sortSearchResultsByPopularity(searchResults);
      }
    }
  }

  /**
   * Sort the Search Results by the Popularity order
   * 
   * @param results
   */
  protected void sortSearchResultsByPopularity(List<T> results) {
    if (results != null) {
      Collections.sort(results, new Comparator<T>() {
        @Override
        public int compare(T o1, T o2) {
          if (o1 != null && o2 != null) {
            // Higher popularity comes first. A pair with a null element counts as equal and keeps
            // its relative order, because Collections.sort is stable.
            return o2.getPopularity() - o1.getPopularity();
          }
          return 0;
        }
      });
    }
  }

  /**
   * Sort the Search Results by the Updated Date - Descending order
   * 
   * @param results
   */
  protected void sortSearchResultsByUpdateDate(List<T> results) {
    if (results != null) {
      Collections.sort(results, new Comparator<T>() {
        @Override
        public int compare(T o1, T o2) {
          if (o1 != null && o2 != null) {
            // Newer updated dates come first.
            return o2.getUpdatedDate().compareTo(o1.getUpdatedDate());
          }
          return 0;
        }
      });
    }
  }

  /**
   * Combine the results of various entites into one results. can take one or more searchResults as the parameter
   * 
   * @param results
   * @return
   */
  protected List<SearchResult> concatinateSearchResults(List<SearchResult>... results) {
    // Calling with no arguments gives null. Null or empty lists are skipped, and the rest are
    // appended in argument order.
    if (results != null && results.length > 0) {
      List<SearchResult> allSearchResults = new ArrayList<SearchResult>();
      for (List<SearchResult> searchResult : results) {
        if (searchResult != null && searchResult.size() > 0) {
          allSearchResults.addAll(searchResult);
        }
      }
      return allSearchResults;
    }
    return null;
  }

  /**
   * Return the Collaborated Cache File Name for Entity Master List
   * 
   * @param sessionId
   * @return
   */
  protected String getCacheFileNameForEntityMasterRecords(String sessionId) {
    // For session "abc" the name is "abc_entity_master_results". A blank session gives null, but
    // both callers check for a blank session first.
    if (StringUtils.isNoneBlank(sessionId)) {
      return sessionId + "_entity_master_results";
    }
    return null;
  }


  /**
   * The key a preferred list is cached under: apart from the created/collaborated list of the
   * session, and per viewed user.
   */
  private String getPreferedCacheKey(String sessionId, long userId) {
    return sessionId + "_prefered_" + userId;
  }

  private LinkSerializeUtil getSerializeUtil() {
    // Lazy creation; the base path in effect at the first cache read or write stays in use for all
    // later calls.
    if (serializeUtil == null) {
      serializeUtil = LinkSerializeUtil.LinkSerializeUtilBuilder.newInstance(SystemProperties.getInstance().getTempFileBasePath());
    }
    return serializeUtil;
  }

  /**
   * A new accessor is created on every call, so no accessor state carries over between queries.
   */
  protected EntityMasterAccessorForCreatedCollaborated getEntityMasterCreatedCollaboratedAccessor() {
    return new EntityMasterAccessorForCreatedCollaborated();
  }

  protected EntityMasterAccessorForPrefered getEntityMasterAccessorForPreferedAccessor() {
    return new EntityMasterAccessorForPrefered();
  }


}
