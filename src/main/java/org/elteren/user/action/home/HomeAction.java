/*
 * Runs the keyword search across the link systems and serves the results as a page, plus city
 * coordinates and city-tag entity lists as JSON. Each search compares the request's page size,
 * category, sort, keyword and start with copies the previous search left in the HTTP session,
 * picks one of four searchLogic calls from that, then writes the current values back. After
 * fetching, it stores tag coordinates in the session for getCoordinates, reads per-system counts
 * from the session's cached breakdown, and turns their total into page numbers that
 * getPagingNoSubList slices into a window.
 */
package org.elteren.user.action.home;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.exception.LinkException;
import org.elteren.entity.logic.search.SearchPhraseProcessLogic;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.user.action.AbstractAction;
import org.elteren.user.entity.result.SearchResult;
import org.elteren.user.entity.result.Tag;
import org.elteren.user.logic.client.LinkDataSystemsSearchLogic;
import org.elteren.user.system.util.LinkSystem;
import org.elteren.user.system.util.SearchResultPageSize;
import org.elteren.user.system.util.SearchResultSort;
import org.elteren.user.system.util.SearchResultType;
import org.elteren.user.system.util.SerializeUtil;
import org.springframework.beans.factory.annotation.Autowired;

public class HomeAction extends AbstractAction {

	private static final long serialVersionUID = 1235250648279141825L;
	private String keyword;
	private List<SearchResult> searchResult;

	private String category;
	private String cityTag; // the tag name
	
	/**
	 * Per-system hit counts, refreshed by setCountsForEachResultType on each search; their sum is
	 * the total that preparePagingNosList splits into pages and getSearchResultSize returns.
	 */
	private int resultAppAcount = 0;
	private int resultWorkCount = 0;
	private int resultIdeaCount = 0;
	private int resultUserCount = 0;
	/**
	 * Widest window of page numbers getPagingNoSubList returns once the current page is far enough
	 * along.
	 */
	private int maxNoOfPagesShowing = 10; // for pagination
	/**
	 * How many page numbers the window shows after the current page.
	 */
	private int pagingNoIncerementSize = 4;
	private SearchResultType resultType = SearchResultType.DETAIL;
	private SearchResultSort resultSort = SearchResultSort.POPULARITY;
	/**
	 * Searches use ALL until setPageSize replaces it with the lookup by display value.
	 */
	private SearchResultPageSize pageSize = SearchResultPageSize.ALL; //initial value
	
	@Autowired
	private LinkDataSystemsSearchLogic searchLogic;

	/**
	 * Created lazily on the first getHighlightingKeywords call and reused for the rest of this
	 * action instance.
	 */
	private SearchPhraseProcessLogic keywordProcessLogic = null;
	/**
	 * Session attribute names shared by the store and read helpers; the start is stored as an
	 * Integer and read back as its string form.
	 */
	private final String SESSION_COORDINATE_KEY = "coordinates";
	private final String SESSION_RESULT_SORT_KEY = "resultsort";
	private final String SESSION_PAGE_SIZE_KEY = "pagesize";
	private final String SESSION_CATEGORY_KEY = "category";
	private final String SESSION_KEYWORD_KEY = "keyword";
	private final String SESSION_KEYWORD_START = "start";

	/**
	 * Stays null when the total count is zero and empty when everything fits on one page;
	 * otherwise holds 1 up to the page count.
	 */
	private List<Integer> pagingNos;

	@Override
	public void prepare() {
		super.prepare();
		// The keyword becomes the page title only when it is not blank; otherwise the title is
		// left as it was.
		preparePageTitle();
	}

	public String show() {
		return SUCCESS;
	}
	
	/**
	 *
	 * @return the lower case value of the requested result type, or "exception" when the search
	 *         fails
	 */
	public String searchLinkDataSystems() {
		try {
			// Branch order matters: a changed category, sort or keyword with the same page size
			// rebuilds; a page size change alone rereads the cached index result; only a new start
			// pages. With no session values yet, or when page size and another field both changed,
			// all three checks fail and the last branch runs.
			if(isSearchResultReloadingNeeded()){
				searchResult = searchLogic
						.getSearchResultsAndBuildTheCache(keyword, getLinkSystem(),
								0, pageSize.getValue(),
								resultSort.getValue(), SortOrder.DESCENDING,
								getSessionId());								
				//Reset start
				setStart(0);
				
			}else if(isUserOnlyChangedPageSize()){				
				// Same query, different page size: results are cut again from the cached index
				// result, from the beginning.
				searchResult = searchLogic
						.getAndCacheSearchResultFromCachedSearchIndexResult(keyword, getLinkSystem(),
								0, pageSize.getValue(),
								resultSort.getValue(), SortOrder.DESCENDING,
								getSessionId());	
				//Reset start
				setStart(0);
				
			}else if(isUserOnlyPaging()){
				//The start changed form the user click a paggination no
				searchResult = searchLogic
						.getAndCacheSearchResultFromCachedSearchIndexResult(keyword, getLinkSystem(),
								getStart(), pageSize.getValue(),
								resultSort.getValue(), SortOrder.DESCENDING,
								getSessionId());
			}else{
				// Reached on a first search, when nothing changed, or when page size and another
				// value changed together; the requested start is kept.
				searchResult = searchLogic
						.getCachedIfNotNewSearchResults(keyword, getLinkSystem(),
								getStart(), pageSize.getValue(),
								resultSort.getValue(), SortOrder.DESCENDING,
								getSessionId());				
			}
			
			// Counts must be set before preparePagingNosList, which derives the page numbers from
			// them. Any exception is printed, and the error page is shown.
			loadCoordinates();			
			setCountsForEachResultType();
			// Saved after the branch so the next request compares against these values, including
			// a start reset to 0.
			storeCurrentSearchParasInSession();
			preparePagingNosList();
		} catch (Exception e) {
			e.printStackTrace();
			return "exception";
		}

		// The view name is the result type's value in lower case; the default type is DETAIL.
		return resultType.getValue().toLowerCase();
	}

	public void loadCoordinates() {
		// Replaces the session's coordinate tags on every successful search, so getCoordinates
		// reflects the most recent one.
		List<Tag> tagsWithCoordinates = searchLogic.getTagsWithCoordinates(searchResult);
		getRequest().getSession().setAttribute(SESSION_COORDINATE_KEY,
				tagsWithCoordinates);
	}

	/**
	 * Streams an object whose coordinates key holds one {coordinate, city} object per tag stored
	 * by loadCoordinates; the json result is returned either way.
	 */
	public String getCoordinates() {
		Object coordinates = getRequest().getSession().getAttribute(
				SESSION_COORDINATE_KEY);
		JSONObject info = new JSONObject();
		info.put("coordinates", null);

		if (coordinates != null) {
			List<Tag> tagsWithCoordinates = (List<Tag>) getRequest()
					.getSession().getAttribute(SESSION_COORDINATE_KEY);
			JSONArray jsonArray = new JSONArray();

			if (tagsWithCoordinates != null) {
				for (Tag tag : tagsWithCoordinates) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("coordinate", tag.getCoordinates());
					jsonObject.put("city", tag.getName());
					jsonArray.add(jsonObject);
				}
			}

			info.put("coordinates", jsonArray);
		}

		if (info.get("coordinates") != null) {
			setStream(info, SUCCESS);
		}

		return "json";
	}

	/**
	 * Filters this session's cached search results down to those under cityTag and streams them as
	 * entityList. A null filter result becomes an error: the session time-out text when no
	 * serialized file exists for the session id, otherwise a general error with an empty message.
	 * A LinkException is only printed before json is returned.
	 */
	public String getEntitiesOfCityTag() {
		
		try {
			
			List<SearchResult> searchResults = searchLogic
					.getCachedSearchResults(getSessionId());
			List<SearchResult> results = searchLogic
					.getEntitiesBelongsToCityTag(searchResults, cityTag);
			
			JSONObject info = new JSONObject();			
			info.put("entityList", null);

			if (results != null) {
				JSONArray jsonArray = new JSONArray();

				for (SearchResult result : results) {
					JSONObject jsonObj = getSearchResultInJson(result);
					if (jsonObj != null) {
						jsonArray.add(jsonObj);
					}
				}
				
				info.put("entityList", jsonArray);
			}
			
			if (info.get("entityList") == null) {
				if(!SerializeUtil.isFileExists(getSessionId())){
					setStream(super.getErrorJsonObject("file_not_found",
							getText("user.linkdata.home.error.session.time.out")),
							"error");
				}else{
					setStream(super.getErrorJsonObject("general_error", ""), "error");
				}			
				
			} else {				
				setStream(info, SUCCESS);
			}
		} catch (LinkException e) {			
			e.printStackTrace();
		}
		
		return "json";
	}
	
	private void storeCurrentSearchParasInSession(){
		getRequest().getSession().setAttribute(SESSION_PAGE_SIZE_KEY, pageSize);
		getRequest().getSession().setAttribute(SESSION_CATEGORY_KEY, category);
		getRequest().getSession().setAttribute(SESSION_RESULT_SORT_KEY, resultSort);
		getRequest().getSession().setAttribute(SESSION_KEYWORD_KEY, keyword);
		getRequest().getSession().setAttribute(SESSION_KEYWORD_START, getStart());
	}
	
	/**
	 * True only when the page size matches the session but category, sort or keyword differ, at
	 * whatever start. A null session value never counts as a change. Only the session copy is
	 * trimmed, and case is ignored.
	 */
	private boolean isSearchResultReloadingNeeded(){
		SearchResultPageSize pageSize = getPageSizeFromSession();
		String category = getCategoryFromSession();
		SearchResultSort resultSort = getResultSortFromSession();
		String keyword = getKeywordFromSession();
		
		
		if(pageSize!=null && pageSize == this.pageSize){
			if(
				(category!=null && !category.trim().equalsIgnoreCase(this.category))||
				(resultSort!=null && resultSort!=this.resultSort)||
				(keyword!=null && !keyword.trim().equalsIgnoreCase(this.keyword))
			  ){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * True only when page size, category, sort and keyword all match the session and the start
	 * differs. Starts compare as strings, so session 20 against request 40 gives "20" versus "40"
	 * and counts as paging. A missing session value makes it false.
	 */
	private boolean isUserOnlyPaging(){
		SearchResultPageSize pageSize = getPageSizeFromSession();
		String category = getCategoryFromSession();
		SearchResultSort resultSort = getResultSortFromSession();
		String keyword = getKeywordFromSession();
		String start = getStartFromSession();
		
		
		if((pageSize!=null && pageSize == this.pageSize) &&
			(category!=null && category.trim().equalsIgnoreCase(this.category))&&
			(resultSort!=null && resultSort==this.resultSort)&&
			(keyword!=null && keyword.trim().equalsIgnoreCase(this.keyword))&&
			(start!=null && !start.equals(String.valueOf(getStart())))){
			
			return true;
		}		
		
		return false;
	}
	
	/**
	 * True when only the page size moved: session and request sizes differ while category, sort
	 * and keyword match; the start is not checked, since the caller resets it to 0.
	 */
	private boolean isUserOnlyChangedPageSize(){
		SearchResultPageSize pageSize = getPageSizeFromSession();
		String category = getCategoryFromSession();
		SearchResultSort resultSort = getResultSortFromSession();
		String keyword = getKeywordFromSession();
		
		
		if((pageSize!=null && pageSize != this.pageSize) &&
			(category!=null && category.trim().equalsIgnoreCase(this.category))&&
			(resultSort!=null && resultSort==this.resultSort)&&
			(keyword!=null && keyword.trim().equalsIgnoreCase(this.keyword))){
			
			return true;
		}		
		
		return false;
	}
	
	/**
	 * Each session reader returns null when the attribute is absent, as before the first search of
	 * a session.
	 */
	private SearchResultPageSize getPageSizeFromSession(){
		Object pageSize = getRequest().getSession().getAttribute(SESSION_PAGE_SIZE_KEY);
		if(pageSize!=null){
			return (SearchResultPageSize)pageSize;			
		}
		
		return null;
	}
	
	private String getCategoryFromSession(){
		Object category = getRequest().getSession().getAttribute(SESSION_CATEGORY_KEY);
		if(category!=null){
			return category.toString();			
		}
		
		return null;
	}
	
	private SearchResultSort getResultSortFromSession(){
		Object resultSort = getRequest().getSession().getAttribute(SESSION_RESULT_SORT_KEY);
		if(resultSort!=null){
			return (SearchResultSort)resultSort;			
		}
		
		return null;
	}
	
	private String getKeywordFromSession(){
		Object keyword = getRequest().getSession().getAttribute(SESSION_KEYWORD_KEY);
		if(keyword!=null){
			return keyword.toString();			
		}
		
		return null;
	}
	
	private String getStartFromSession(){
		Object start = getRequest().getSession().getAttribute(SESSION_KEYWORD_START);
		if(start!=null){
			return start.toString();			
		}
		
		return null;
	}

	/**
	 * Counts come from the breakdown map cached under this session id, one entry per LinkSystem,
	 * with LINKDATA filling the work count; a null or empty map sets all four to zero.
	 */
	private void setCountsForEachResultType() throws LinkException{
		Map<LinkSystem, Integer> resultBreakDown = searchLogic
				.getSearchIndexResultBreakDown(getSessionId());
		
		if(resultBreakDown!=null && resultBreakDown.size()>0){
			resultAppAcount = resultBreakDown.get(LinkSystem.APPLINKDATA);
			resultIdeaCount = resultBreakDown.get(LinkSystem.IDEALINKDATA);
			resultUserCount = resultBreakDown.get(LinkSystem.USER);
			resultWorkCount = resultBreakDown.get(LinkSystem.LINKDATA);			
		}else{
			resultAppAcount = 0;
			resultIdeaCount = 0;
			resultUserCount = 0;
			resultWorkCount = 0;
		}
	}

	/**
	 * Page count is the total divided by the page size, rounded up: 45 records at size 20 give 2
	 * with remainder 5, so 3 and the list [1, 2, 3]. Exactly 20 records give one page and an empty
	 * list, so no pager numbers appear.
	 */
	private void preparePagingNosList() {
		int totalNoOfRecs = resultAppAcount + resultIdeaCount + resultUserCount
				+ resultWorkCount;

		if (totalNoOfRecs > 0) {
			pagingNos = new ArrayList<Integer>();
			int pageCount = totalNoOfRecs / pageSize.getValue();
			int remainder = totalNoOfRecs % pageSize.getValue();
			if (remainder > 0) {
				pageCount++;
			}

			if (pageCount > 1) {
				for (int index = 1; index <= pageCount; index++) {
					pagingNos.add(Integer.valueOf(index));
				}
			}
		}
	}

	/**
	 * Maps one result to the JSON fields the city-tag list uses; cityTags is added only when the
	 * result has at least one tag, and a null result yields null.
	 */
	private JSONObject getSearchResultInJson(SearchResult result) {
		if (result != null) {
			JSONObject info = new JSONObject();
			JSONArray cityTags = new JSONArray();
			info.put("createdDate", result.getFormattedCreatedDate());
			info.put("popularity", result.getPopularity());
			info.put("description", result.getDescription());
			info.put("name", result.getSystemEntityName());
			info.put("imageUrl", result.getSystemEntityImageUrl());
			info.put("noImageUrl", result.getSystemEntityNoImageUrl());
			info.put("url", result.getSystemEntityUrl());

			if (result.getCityTags() != null && result.getCityTags().size() > 0) {				
				for (Tag tag : result.getCityTags()) {
					JSONObject cityTag = new JSONObject();
					cityTag.put("city", tag.getName());
					cityTag.put("url", tag.getUrl());
					cityTags.add(cityTag);					
				}
				info.put("cityTags", cityTags);			
			}

			return info;
		}
		
		return null;
	}

	private void preparePageTitle() {
		if (StringUtils.isNoneBlank(keyword)) {
			setPageTitle(keyword);
		}
	}

	public LinkSystem getLinkSystem() {
		return LinkSystem.getLinkSystem(category);
	}

	public String getKeyword() {
		return keyword;
	}

	/**
	 * Double quotes become &quot; so the keyword can sit inside a quoted HTML attribute; a blank
	 * keyword gives an empty string.
	 */
	public String getHtmlReadyKeyword() {
		String value = "";
		if (StringUtils.isNotBlank(keyword)) {
			value = keyword.replace("\"", "&quot;");
		}

		return value;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCityTag() {
		return cityTag;
	}

	public void setCityTag(String cityTag) {
		this.cityTag = cityTag;
	}

	public int getSearchResultSize() {
		int total = resultAppAcount + resultIdeaCount + resultUserCount
				+ resultWorkCount;
		return total;
	}

	public List<String> getHighlightingKeywords() {
		if (keywordProcessLogic == null) {
			keywordProcessLogic = new SearchPhraseProcessLogic();
		}

		List<String> keywords = keywordProcessLogic
				.getProcessedKeywordsOnly(keyword);

		return keywords;
	}

	public int getResultAppAcount() {
		return resultAppAcount;
	}

	public void setResultAppAcount(int resultAppAcount) {
		this.resultAppAcount = resultAppAcount;
	}

	public int getResultWorkCount() {
		return resultWorkCount;
	}

	public void setResultWorkCount(int resultWorkCount) {
		this.resultWorkCount = resultWorkCount;
	}

	public int getResultIdeaCount() {
		return resultIdeaCount;
	}

	public void setResultIdeaCount(int resultIdeaCount) {
		this.resultIdeaCount = resultIdeaCount;
	}

	public int getResultUserCount() {
		return resultUserCount;
	}

	public void setResultUserCount(int resultUserCount) {
		this.resultUserCount = resultUserCount;
	}

	public SearchResultType getResultType() {
		return resultType;
	}

	/**
	 * Request strings are turned into types through lookups: result type and sort by value, page
	 * size by display value.
	 */
	public void setResultType(String resultType) {
		this.resultType = SearchResultType.getSearchResultTypeByValue(resultType);
	}

	public SearchResultSort getResultSort() {
		return resultSort;
	}

	public void setResultSort(String resultSort) {
		this.resultSort = SearchResultSort.getSearchResultSortByValue(resultSort);
	}

	public SearchResultPageSize getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = SearchResultPageSize.getSearchResultPageSizeByDisplayValue(pageSize);
	}

	public List<SearchResult> getSearchResult() {
		return searchResult;
	}

	public void setSearchResult(List<SearchResult> searchResult) {
		this.searchResult = searchResult;
	}

	public int getPagingNoIncerementSize() {
		return pagingNoIncerementSize;
	}

	public void setPagingNoIncerementSize(int pagingNoIncerementSize) {
		this.pagingNoIncerementSize = pagingNoIncerementSize;
	}

	/**
	 * Because pagingNos runs from 1 to the page count, its last element is the page count; 0 when
	 * there is no pager.
	 */
	public int getLastPageNo(){
		if(pagingNos!=null && pagingNos.size()>0){
			return pagingNos.get(pagingNos.size()-1);
		}
		
		return 0;
	}
	
	/**
	 * Returns a window of page numbers ending pagingNoIncerementSize pages after the current
	 * zero-based page. Example with 30 pages, size 20, start 200: current page 10, end 15; end
	 * reaches 10 and there are more than 10 pages, so start is 15 - 10 + 1 = 6 and subList(6, 15)
	 * gives pages 7 to 15.
	 */
	public List<Integer> getPagingNoSubList() {
		if (pagingNos != null && pagingNos.size() > 0) {
			int start = 0;
			int currentPageNo = getStart() / pageSize.getValue();
			int end = currentPageNo + 1 + pagingNoIncerementSize;

			// Near the beginning, with end below 10 by default, the window starts at page 1; start
			// 0 gives end 5 and pages 1 to 5.
			if(end<maxNoOfPagesShowing){
				start = 0;
			}else if(end >= maxNoOfPagesShowing){
				// When all pages fit in the widest window, it starts at page 1.
				if (pagingNos.size() <= maxNoOfPagesShowing) {
					start = 0;
				} else {
					start = end - maxNoOfPagesShowing + 1;
				}
			}
			
			// The end index is clipped to the list size, so the last pages never overrun it.
			if (pagingNos.size() >= end) {
				return pagingNos.subList(start, end);
			} else {
				return pagingNos.subList(start, pagingNos.size());
			}
		}

		return new ArrayList<Integer>();
	}
		
}
