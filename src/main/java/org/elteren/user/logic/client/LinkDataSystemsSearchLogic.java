/*
 * Runs a keyword search over the entity search index, turns one page of index hits into
 * SearchResult objects by asking each per-type client logic for full records, and keeps both the
 * raw hits and the converted page in per-session files on disk. Hits are fetched once from
 * EntitySearchIndexLogic, with tag filters derived from the requested LinkSystem, and written
 * under a session-derived file name. They are then sliced by start and size before conversion and
 * sorting. Public entry points either rebuild both caches or reuse what is already on disk. The
 * breakdown and city-tag helpers work on those caches or on a result list afterwards.
 */
package org.elteren.user.logic.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.common.api.entity.ApiApplication;
import org.elteren.common.api.entity.ApiIdea;
import org.elteren.common.api.entity.ApiUser;
import org.elteren.common.api.entity.ApiWork;
import org.elteren.common.exception.LinkException;
import org.elteren.common.result.entity.ResultType;
import org.elteren.common.util.LinkSerializeUtil;
import org.elteren.entity.logic.search.EntitySearchIndexLogic;
import org.elteren.entity.search.util.entity.IndexWordPrefix;
import org.elteren.entity.search.util.entity.SearchResultFilter;
import org.elteren.entity.search.util.entity.SearchResultFilterOperator;
import org.elteren.service.entity.db.EntitySearchIndex;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;
import org.elteren.user.entity.result.SearchResult;
import org.elteren.user.entity.result.Tag;
import org.elteren.user.entity.type.KeywordFilterDefaultValue;
import org.elteren.user.system.util.LinkSearchResultsConverter;
import org.elteren.user.system.util.LinkSystem;
import org.elteren.user.system.util.LinkUserActionContext;
import org.elteren.user.system.util.SearchResultSort;
import org.elteren.user.system.util.SystemProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LinkDataSystemsSearchLogic implements Serializable{

	private static final long serialVersionUID = -1443521131652882698L;

	private static final Logger LOGGER = Logger.getLogger(LinkDataSystemsSearchLogic.class);
	
	@Autowired
	private LinkDataClientLogic linkDataClientLogic;
	
	@Autowired
	private AppLinkDataClientLogic appLinkDataClientLogic;
	
	@Autowired
	private IdeaLinkDataClientLogic ideaLinkDataClientLogic;
	
	@Autowired
	private UserLinkDataClientLogic userLinkDataClientLogic;
	
	@Autowired
	private LinkSearchResultsConverter resultsConverter;
	
	/**
	 * Static, so every instance shares one serializer and Java serialization of this component
	 * leaves it out; it is created on first use by getSerializeUtil.
	 */
	private static LinkSerializeUtil serializeUtil = null;


	/**
	 * Queries the index and overwrites the session's index cache file with the hits. For ALL, each
	 * system contributes an IDEA tag filter joined with OR, so an idea with any one of those tags
	 * can match. For a single system, its one filter (none for USER) uses AND.
	 */
	private List<EntitySearchIndex> getAndCacheSearchIndexResult(String keyWord, LinkSystem system, String sortProperty, SortOrder sortOrder, String sessionId) throws LinkException {
		
		EntitySearchIndexLogic searchLogic = new EntitySearchIndexLogic();
		List<LinkSystem> entityTypes = getRequestedLinkSystemTypes(system);
		List<SystemEntityType> sysEntityTypes = getConvertedSystemEntityTypes(entityTypes);			
		Map<SystemEntityType, List<SearchResultFilter>> defaultFilters = null;
		if(system == LinkSystem.ALL){
			defaultFilters = getDefaultSearchFilters(entityTypes, SearchResultFilterOperator.OR);
		}else{
			defaultFilters = getDefaultSearchFilters(entityTypes, SearchResultFilterOperator.AND);
		}
		// The fixed Index(0, 5000) window is the only query made; later paging slices this list in
		// memory rather than querying again.
		List<EntitySearchIndex> searchResults = searchLogic.getMatchingEntitySearchResults(sysEntityTypes, defaultFilters, keyWord, sortProperty, sortOrder, new Index(0, 5000));
		
		//Cache common entity search index
		cacheEntitySearchIndexResult(searchResults, sessionId);
		
		return searchResults;
	}
	
	/**
	 * Returns null when the session id is blank or nothing is deserialized, which callers treat as
	 * a cache miss.
	 */
	private List<EntitySearchIndex> getCachedEntitySearchIndexResult(String sessionId) throws LinkException {
		List<EntitySearchIndex> indexSearchResult = null;
		
		String cacheFileName = getEntitySearchIndexResultCacheFileName(sessionId);
		if(StringUtils.isNoneBlank(cacheFileName)){
			Object obj = getSerializeUtil().deserializeObject(cacheFileName);
			if(obj != null){
				// The unchecked cast relies on the file holding what cacheEntitySearchIndexResult
				// wrote for this session.
				indexSearchResult = (List<EntitySearchIndex>) getSerializeUtil().deserializeObject(cacheFileName);
			}
		}

		return indexSearchResult;
	}
	

	/**
	 * A null result is stored as an empty list, so a later read finds a file and returns an empty
	 * list instead of null, and getCachedIfNotNewEntitySearchIndexResult does not query again.
	 */
	private void cacheEntitySearchIndexResult(List<EntitySearchIndex> indexSearchResult, String sessionId) throws LinkException {
		
		if(indexSearchResult == null){
			indexSearchResult = new ArrayList<EntitySearchIndex>();
		}

		String cacheFileName = getEntitySearchIndexResultCacheFileName(sessionId);
		if(StringUtils.isNoneBlank(cacheFileName)){
			getSerializeUtil().serializeObject(indexSearchResult, cacheFileName);
		}
	}
	
	
	/**
	 * When a cache file exists, the keyword, system and sort arguments are not used at all; they
	 * only matter on a miss, which both queries and writes the cache.
	 */
	private List<EntitySearchIndex> getCachedIfNotNewEntitySearchIndexResult(String keyWord, LinkSystem system, String sortProperty, SortOrder sortOrder, String sessionId) throws LinkException{
		
		List<EntitySearchIndex> entitySearchIndexResult = getCachedEntitySearchIndexResult(sessionId);
		if(entitySearchIndexResult == null){
			entitySearchIndexResult =  getAndCacheSearchIndexResult(keyWord, system, sortProperty, sortOrder, sessionId);
		}
		
		return entitySearchIndexResult;
	}
	
	/**
	 * Example: session "abc" gives "abc_entity_search_index_result". A blank session gives null,
	 * and callers then skip reading and writing.
	 */
	private String getEntitySearchIndexResultCacheFileName(String sessionId){
		if(StringUtils.isNotBlank(sessionId)){
			return sessionId+"_entity_search_index_result";
		}
		
		return null;
	}
	
	/**
	 * The base path is read from SystemProperties only on first use and is kept for the rest of
	 * the class's life.
	 */
	private LinkSerializeUtil getSerializeUtil(){
		if(serializeUtil == null){
			serializeUtil = LinkSerializeUtil.LinkSerializeUtilBuilder.newInstance(SystemProperties.getInstance().getTempFileBasePath());
		}
		
		return serializeUtil;
	}
	
	/**
	 * ALL matches every constant, including ALL itself, while any other value yields a one-element
	 * list. Example: APPLINKDATA gives [APPLINKDATA].
	 */
	private List<LinkSystem> getRequestedLinkSystemTypes(LinkSystem system){
		List<LinkSystem> entityTypes = new ArrayList<LinkSystem>();
		for(int index = 0 ; index < LinkSystem.values().length; index++){
			if(system == LinkSystem.values()[index] || system == LinkSystem.ALL){
				entityTypes.add(LinkSystem.values()[index]);
			}
		}
		return entityTypes;
	}
	
	/**
	 * Example: session "abc" gives "abc_search_result"; a blank session gives null and nothing is
	 * cached.
	 */
	private String getSearchResultsCacheFileName(String sessionId){
		if(StringUtils.isNoneBlank(sessionId)){
			return sessionId+ "_search_result";
		}
		return null;
	}
	
	/**
	 * Stores the converted, sorted page. A null page is written as an empty list, so the next read
	 * counts as a hit.
	 */
	private void cacheSearchResult(String sessionId, List<SearchResult> searchResults) throws LinkException{
		if(searchResults == null){
			searchResults = new ArrayList<SearchResult>();
		}

		String fileName = getSearchResultsCacheFileName(sessionId);
		if(StringUtils.isNoneBlank(fileName)){
			getSerializeUtil().serializeObject(searchResults, fileName);
		}
	}

	
	/**
	 * Null means no usable cache: a blank session or no deserialized object.
	 */
	public List<SearchResult> getCachedSearchResults(String sessionId) throws LinkException{
		List<SearchResult> searchResults = null;
		if(StringUtils.isNotBlank(sessionId)){
			String fileName = getSearchResultsCacheFileName(sessionId);
			if(StringUtils.isNoneBlank(fileName)){
				Object result = getSerializeUtil().deserializeObject(fileName);
				if(result != null){
					searchResults = (List<SearchResult>) result;
				}
			}
		}
		
		return searchResults;
	}
	
	/**
	 * subList returns a view of the cached list, not a copy. Example: 12 rows, start 10, size 5
	 * gives rows 10 to 11. A start past the list size gives an empty page.
	 */
	private List<EntitySearchIndex> getPreparedPagingEntitySearchResultSubList(List<EntitySearchIndex> entitySearchIndexResult, int start, int size){
		List<EntitySearchIndex> subIndexEntitySearchResult = null;
		if(entitySearchIndexResult!= null){
			// Clamping start keeps subList from throwing when the page starts beyond the hit
			// count.
			start = Math.min(start, entitySearchIndexResult.size());
			// When start+size equals the size exactly, the else branch produces the same range.
			if(entitySearchIndexResult.size() > (start+size)){
				subIndexEntitySearchResult = entitySearchIndexResult.subList(start, start+size);
			}else{
				subIndexEntitySearchResult = entitySearchIndexResult.subList(start, entitySearchIndexResult.size());
			}
		}
		
		return subIndexEntitySearchResult;
		
	}
	
	/**
	 * A null or empty page returns null rather than an empty list. The caller then caches an empty
	 * list for it.
	 */
	private List<SearchResult> getSearchResultBySearchIndex(List<EntitySearchIndex> entitySearchIndex, LinkSystem system){
		List<SearchResult> eachEntitySearchResults = null;
		if(entitySearchIndex != null && entitySearchIndex.size() > 0){
			List<LinkSystem> entityTypes = getRequestedLinkSystemTypes(system);			
			List<SystemEntityType> sysEntityTypes = getConvertedSystemEntityTypes(entityTypes);
			eachEntitySearchResults = getConvertedSystemEntitySearchResults(entitySearchIndex, sysEntityTypes);			
		}
		
		return eachEntitySearchResults;
	}
	
	/**
	 * Counts over the full cached hit list, not just the current page. It returns null unless both
	 * caches exist and the cached page is non-empty. WORK hits are reported under LINKDATA, and
	 * types other than these four are counted nowhere. Example: 3 APP and 2 IDEA hits give ALL=5,
	 * APPLINKDATA=3, IDEALINKDATA=2.
	 */
	public Map<LinkSystem, Integer> getSearchIndexResultBreakDown(String sessionId) throws LinkException{
		Map<LinkSystem, Integer> breakDown  = null;
		List<EntitySearchIndex> entityResultSet = getCachedEntitySearchIndexResult(sessionId);
		List<SearchResult> searchResults = getCachedSearchResults(sessionId);
		if(entityResultSet != null && searchResults != null && searchResults.size() > 0){
			
			int appCount = 0;
			int userCount = 0;
			int workCount = 0;
			int ideaCount = 0;
			for(EntitySearchIndex entitySearchIndex : entityResultSet){
				
				if(entitySearchIndex.getType() == SystemEntityType.APP){
					appCount++;
				}else if(entitySearchIndex.getType() == SystemEntityType.IDEA){
					ideaCount++;
				}else if(entitySearchIndex.getType() == SystemEntityType.USER){
					userCount++;
				}else if(entitySearchIndex.getType() == SystemEntityType.WORK){
					workCount++;
				}
			}
			
			breakDown = new HashMap<LinkSystem, Integer>();
			breakDown.put(LinkSystem.ALL, appCount + userCount + workCount + ideaCount);
			breakDown.put(LinkSystem.APPLINKDATA, appCount);
			breakDown.put(LinkSystem.IDEALINKDATA, ideaCount);
			breakDown.put(LinkSystem.LINKDATA, workCount);
			breakDown.put(LinkSystem.USER, userCount);
		}
		
		
		
		return breakDown;
	}
	
	/**
	 * If any page cache exists for the session, it is returned as is, whatever keyword, start or
	 * size is passed. Otherwise a page is built from the index cache.
	 */
	public List<SearchResult> getCachedIfNotNewSearchResults(String keyWord, LinkSystem system, int start, int size, String sortProperty, SortOrder sortOrder, String sessionId) throws LinkException {
		List<SearchResult> cachedSearchResults = getCachedSearchResults(sessionId);
		if(cachedSearchResults == null){
			cachedSearchResults = getAndCacheSearchResultFromCachedSearchIndexResult(keyWord, system, start, size, sortProperty, sortOrder, sessionId);
			sortSearchResultSet(cachedSearchResults, sortProperty);
		}	
		
		return cachedSearchResults;
	}
	
	/**
	 * Reuses the index cache, slices out one page, converts it, sorts it and overwrites the page
	 * cache. Example: 25 hits with start 20 and size 10 converts hits 20 to 24.
	 */
	public List<SearchResult> getAndCacheSearchResultFromCachedSearchIndexResult(String keyWord, LinkSystem system, int start, int size, String sortProperty, SortOrder sortOrder, String sessionId) throws LinkException {
		List<SearchResult> eachEntitySearchResults = null;
		List<EntitySearchIndex> entitySearchIndexResult = getCachedIfNotNewEntitySearchIndexResult(keyWord, system, sortProperty, sortOrder, sessionId);
		
		List<EntitySearchIndex> subIndexSearchResult = getPreparedPagingEntitySearchResultSubList(entitySearchIndexResult, start, size);
		eachEntitySearchResults = getSearchResultBySearchIndex(subIndexSearchResult, system);
		sortSearchResultSet(eachEntitySearchResults, sortProperty);
		
		cacheSearchResult(sessionId, eachEntitySearchResults);

		return eachEntitySearchResults;
	}
	
	/**
	 * Always queries the index again, so both the index cache and the page cache are replaced with
	 * the new search.
	 */
	public List<SearchResult> getSearchResultsAndBuildTheCache(String keyWord, LinkSystem system, int start, int size, String sortProperty, SortOrder sortOrder, String sessionId) throws LinkException {
		List<SearchResult> eachEntitySearchResults = null;
		List<EntitySearchIndex> entitySearchIndexResult = getAndCacheSearchIndexResult(keyWord, system, sortProperty, sortOrder, sessionId);
		
		List<EntitySearchIndex> subIndexSearchResult = getPreparedPagingEntitySearchResultSubList(entitySearchIndexResult, start, size);
		eachEntitySearchResults = getSearchResultBySearchIndex(subIndexSearchResult, system);
		sortSearchResultSet(eachEntitySearchResults, sortProperty);
		
		cacheSearchResult(sessionId, eachEntitySearchResults);

		return eachEntitySearchResults;
	}
	
	
	/**
	 * sortProperty is resolved through SearchResultSort. Values other than POPULARITY and
	 * UPDATEDATE, and blank values, leave the converter's order unchanged.
	 */
	private void sortSearchResultSet(List<SearchResult> searchResults, String sortProperty){
		
		if(searchResults != null && searchResults.size() > 0 && StringUtils.isNotBlank(sortProperty)){
			if(SearchResultSort.getSearchResultSortByValue(sortProperty) == SearchResultSort.POPULARITY){
				sortSearchResultsByPopularity(searchResults);
			}else if(SearchResultSort.getSearchResultSortByValue(sortProperty) == SearchResultSort.UPDATEDATE){
				sortSearchResultsByUpdateDate(searchResults);
			}
		}
	}
	
	/**
	 * Gathers distinct city tags from IDEA and WORK results, with duplicates judged by Tag.equals
	 * through contains. It returns null for a null or empty list.
	 */
	public List<Tag> getTagsWithCoordinates(List<SearchResult> searchResults){
		List<Tag> tagsWithCoordinates = null;
		if(searchResults != null && searchResults.size() > 0){
			tagsWithCoordinates = new ArrayList<Tag>();
			for(SearchResult searchResult : searchResults){
				if(searchResult.getResultType() == ResultType.IDEA || searchResult.getResultType() == ResultType.WORK){
					List<Tag> tags = searchResult.getCityTags();
					if(tags != null){
						for(Tag tag : tags){
							if(!tagsWithCoordinates.contains(tag)){
								tagsWithCoordinates.add(tag);
							}
						}
					}
				}
			}
		}
		
		return tagsWithCoordinates;
	}
	
	/**
	 * Tag names are compared trimmed and case-insensitively. A result carrying two matching tags
	 * is added twice. A null or empty input yields null, which the popularity sort tolerates.
	 */
	public List<SearchResult> getEntitiesBelongsToCityTag(List<SearchResult> searchResults, String cityTag){
		List<SearchResult> entityList = null;
		if(searchResults != null && searchResults.size() > 0){
			entityList = new ArrayList<SearchResult>();
			for(SearchResult searchResult : searchResults){
				if(searchResult.getResultType() == ResultType.IDEA || searchResult.getResultType() == ResultType.WORK){
					List<Tag> tags = searchResult.getCityTags();
					if(tags != null){
						for(Tag tag : tags){
							if(tag.getName().trim().equalsIgnoreCase(cityTag.trim())){
								entityList.add(searchResult);
							}
						}
					}
				}
			}
		}
		
		sortSearchResultsByPopularity(entityList);
		return entityList;
	}
	
	/**
	 * Each selected type's client receives the whole page and picks out its own type's hits.
	 * Results are appended grouped by type, in the order of selectedEntityTypes, using the user's
	 * preferred language code. An exception is printed and whatever was appended so far is
	 * returned.
	 */
	private List<SearchResult> getConvertedSystemEntitySearchResults(List<EntitySearchIndex> results, List<SystemEntityType> selectedEntityTypes){
		List<SearchResult> searchResults = null;
		
		try {

			if(results != null && selectedEntityTypes != null) {
				
				searchResults = new ArrayList<SearchResult>();
				
				for(SystemEntityType systemEntityType : selectedEntityTypes){
					if(systemEntityType == SystemEntityType.APP){
						List<ApiApplication> apiApps = appLinkDataClientLogic.getApiAppSearchResults(results);
						searchResults.addAll(resultsConverter.getConvertedToCommonApiResults(apiApps,LinkUserActionContext.getPreferedLanguage().getCode()));
					}else if(systemEntityType == SystemEntityType.IDEA){
						 List<ApiIdea> apiIdeas = ideaLinkDataClientLogic.getApiIdeaSearchResults(results);
						 searchResults.addAll(resultsConverter.getConvertedToCommonApiResults(apiIdeas,LinkUserActionContext.getPreferedLanguage().getCode()));
					}else if(systemEntityType == SystemEntityType.WORK){
						 List<ApiWork> apiWorks = linkDataClientLogic.getApiWorkSearchResults(results);
						 searchResults.addAll(resultsConverter.getConvertedToCommonApiResults(apiWorks,LinkUserActionContext.getPreferedLanguage().getCode()));
					}else if(systemEntityType == SystemEntityType.USER){
						List<ApiUser> apiUsers = userLinkDataClientLogic.getApiUserSearchResults(results);
		                searchResults.addAll(resultsConverter.getConverterdApiUserResult(apiUsers, LinkUserActionContext.getPreferedLanguage().getCode()));
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		return searchResults;
	}
	
	/**
	 * Every system except USER adds IDEA at most once, and APPLINKDATA and LINKDATA also add APP
	 * or WORK. Example: [LINKDATA] gives [WORK, IDEA, USER], [USER] gives [USER], and an empty
	 * input gives an empty list.
	 */
	private List<SystemEntityType> getConvertedSystemEntityTypes(List<LinkSystem> entityTypes){
		List<SystemEntityType> systemTypes = new ArrayList<SystemEntityType>();
		if(entityTypes != null && entityTypes.size() > 0){
			for(LinkSystem system: entityTypes){
				if(system == LinkSystem.APPLINKDATA){
					systemTypes.add(SystemEntityType.APP);
					if(!systemTypes.contains(SystemEntityType.IDEA)){
						systemTypes.add(SystemEntityType.IDEA);
					}
						
				}else if(system == LinkSystem.IDEALINKDATA){
					if(!systemTypes.contains(SystemEntityType.IDEA)){
						systemTypes.add(SystemEntityType.IDEA);
					}
				}else if(system == LinkSystem.LINKDATA){
					systemTypes.add(SystemEntityType.WORK);
					if(!systemTypes.contains(SystemEntityType.IDEA)){
						systemTypes.add(SystemEntityType.IDEA);
					}
				}else if(system == LinkSystem.USER){
					systemTypes.add(SystemEntityType.USER);
				}else if(system == LinkSystem.EVENT){
					if(!systemTypes.contains(SystemEntityType.IDEA)){
						systemTypes.add(SystemEntityType.IDEA);
					}
				}
				else if(system == LinkSystem.ORG){
					if(!systemTypes.contains(SystemEntityType.IDEA)){
						systemTypes.add(SystemEntityType.IDEA);
					}
				}
				else if(system == LinkSystem.GRANT){
					if(!systemTypes.contains(SystemEntityType.IDEA)){
						systemTypes.add(SystemEntityType.IDEA);
					}
				}
				else if(system == LinkSystem.ISSUE){
					if(!systemTypes.contains(SystemEntityType.IDEA)){
						systemTypes.add(SystemEntityType.IDEA);
					}
				}
			}
			
			// USER is appended for any non-empty input, so user hits are converted whichever
			// system was requested.
			if(!systemTypes.contains(SystemEntityType.USER)){
				systemTypes.add(SystemEntityType.USER);
			}
			
		}
		
		return systemTypes;
	}
	
	/**
	 * Builds one IDEA tag filter per system, all under the IDEA key; USER and ALL add none.
	 * Example: [USER] gives an empty map, while a null or empty list gives null.
	 */
	private Map<SystemEntityType, List<SearchResultFilter>> getDefaultSearchFilters(List<LinkSystem> linkSystems, SearchResultFilterOperator filterOperator){
		
		if(linkSystems != null && linkSystems.size() > 0){
			Map<SystemEntityType, List<SearchResultFilter>> extraDefaultFilters = new HashMap<SystemEntityType, List<SearchResultFilter>>();
			for(LinkSystem linkSystem : linkSystems){
				if(linkSystem == LinkSystem.APPLINKDATA){
					addFilter(extraDefaultFilters, SystemEntityType.IDEA, IndexWordPrefix.TAG, KeywordFilterDefaultValue.APP.getValue(), filterOperator);				
				}else if(linkSystem == LinkSystem.LINKDATA){
					addFilter(extraDefaultFilters, SystemEntityType.IDEA, IndexWordPrefix.TAG, KeywordFilterDefaultValue.DATA.getValue(), filterOperator);
				}else if(linkSystem == LinkSystem.ORG){
					addFilter(extraDefaultFilters, SystemEntityType.IDEA, IndexWordPrefix.TAG, KeywordFilterDefaultValue.ORG.getValue(), filterOperator);
				}
				else if(linkSystem == LinkSystem.EVENT){
					addFilter(extraDefaultFilters, SystemEntityType.IDEA, IndexWordPrefix.TAG, KeywordFilterDefaultValue.EVENT.getValue(), filterOperator);
				}
				else if(linkSystem == LinkSystem.GRANT){
					addFilter(extraDefaultFilters, SystemEntityType.IDEA, IndexWordPrefix.TAG, KeywordFilterDefaultValue.GRANT.getValue(), filterOperator);
				}
				else if(linkSystem == LinkSystem.IDEALINKDATA){
					addFilter(extraDefaultFilters, SystemEntityType.IDEA, IndexWordPrefix.TAG, KeywordFilterDefaultValue.IDEA.getValue(), filterOperator);
				}
				else if(linkSystem == LinkSystem.ISSUE){
					addFilter(extraDefaultFilters, SystemEntityType.IDEA, IndexWordPrefix.TAG, KeywordFilterDefaultValue.ISSUE.getValue(), filterOperator);
				}

			}
			
			return extraDefaultFilters;
		}
		
		
		return null;
	}
	
	/**
	 * Creates the list for a type on its first filter, then appends, so several systems accumulate
	 * under the same key.
	 */
	private void addFilter(Map<SystemEntityType, List<SearchResultFilter>> extraDefaultFilters, SystemEntityType systemEntityType, IndexWordPrefix prefix, String value, SearchResultFilterOperator filterOperator){
		if(extraDefaultFilters != null){
			SearchResultFilter searchFilter = new SearchResultFilter();
			searchFilter.setKeyWordPrefix(prefix);
			searchFilter.setValue(value);
			searchFilter.setOperator(filterOperator);
			
			if(!extraDefaultFilters.containsKey(systemEntityType)){
				List<SearchResultFilter> searchFilters = new ArrayList<SearchResultFilter>();
				extraDefaultFilters.put(systemEntityType, searchFilters);
			}
			extraDefaultFilters.get(systemEntityType).add(searchFilter);
		}
	}
	
	/**
	 * Orders by descending popularity, and null elements compare as equal. Any exception from
	 * sorting is logged rather than passed on.
	 */
	private void sortSearchResultsByPopularity(List<SearchResult> results){
		try{
		if(results != null){
			Collections.sort(results, new Comparator<SearchResult>() {
				 
			    public int compare(SearchResult o1, SearchResult o2) {
			    	if(o1 != null && o2 != null) {
			    		// Example: o1=7 and o2=3 gives 3-7=-4, so the more popular o1 sorts first.
			    		return o2.getPopularity() - o1.getPopularity();
			    	}else{
			    		return 0;
			    	}
			    }
			});
		}
		}catch(Exception e){
			LOGGER.error(e);
		}
	}
	
	/**
	 * Newest first. An exception from compare, for example one raised on a null date, is logged
	 * and ends the sort.
	 */
	private void sortSearchResultsByUpdateDate(List<SearchResult> results){
		try{
		if(results != null){
			Collections.sort(results, new Comparator<SearchResult>() {
				 
			    public int compare(SearchResult o1, SearchResult o2) {
			    	if(o1 != null && o2 != null) {
			    		return o2.getUpdatedDate().compareTo(o1.getUpdatedDate());
			    	}else{
			    		return 0;
			    	}
			    }
			});
		}
		}catch(Exception e){
			LOGGER.error(e);
		}
	}
}
