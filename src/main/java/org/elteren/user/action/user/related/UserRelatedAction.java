/*
 * Serves the user-related tabs of a viewed user's profile: it loads the viewed user and their
 * follow lists, builds JSON count payloads, and wraps the paging calls to a UserRelatedLogic for
 * subclasses. A subclass action calls setUser first, then one of the list helpers, then sets the
 * active tab and sub-link that the view reads. Counts go through LinkUserTabCount into
 * getResultJson, which nests them as count, then the tab value, then main and sub-link keys,
 * before setStream receives the payload. Paging uses getStart with
 * getDefaultPagingSizeForRelatedThings. The HTTP session id ties the fetched pages and the
 * temp-file cache to one browser session.
 */
package org.elteren.user.action.user.related;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.elteren.common.api.entity.ApiCount;
import org.elteren.common.exception.LinkException;
import org.elteren.common.result.entity.CommonApiEntityResult;
import org.elteren.common.util.LinkSerializeUtil;
import org.elteren.service.entity.param.Index;
import org.elteren.user.action.user.UserAction;
import org.elteren.user.entity.result.LinkUser;
import org.elteren.user.entity.result.LinkUserCount;
import org.elteren.user.entity.result.LinkUserTabCount;
import org.elteren.user.entity.result.SearchIdeaResult;
import org.elteren.user.entity.result.SearchResult;
import org.elteren.user.logic.user.UserFollowFollowingLogic;
import org.elteren.user.logic.user.UserRelatedLogic;
import org.elteren.user.system.util.CommonUtilAccessor;
import org.elteren.user.system.util.LinkSearchResultsConverter;
import org.elteren.user.system.util.LinkUserTab;
import org.elteren.user.system.util.LinkUserTabSubLink;
import org.elteren.user.system.util.SystemProperties;
import org.springframework.beans.factory.annotation.Autowired;

public class UserRelatedAction extends UserAction {

	private static final long serialVersionUID = 7169677837326179940L;

	/**
	 * Result lists that subclasses fill for the view: the app subclass fills appList and the data
	 * subclass fills workList.
	 */
	protected List<SearchResult> workList;
	protected List<SearchResult> appList;
	protected List<SearchIdeaResult> ideaList;
	
	/**
	 * Tab and sub-link the view highlights; the show and load actions set them after their list is
	 * fetched.
	 */
	protected LinkUserTab activeTab;
	protected LinkUserTabSubLink activeTabSubLink;
	/**
	 * Joined with the session id to name the temp file, so each session reads and writes its own
	 * cache file.
	 */
	private String cacheFileNamePrefix = "pageTab.";
	
	/**
	 * Filled by showFollowingUsers and showFollowers for the view.
	 */
	private List<LinkUser> userList;
	
	@Autowired
	private UserFollowFollowingLogic userFollowFollowingLogic;
	
	@Autowired
	private LinkSearchResultsConverter resultsConverter;
	
	/**
	 * Action to handle request to get user's following list
	 */
	public String showFollowingUsers() {
		// Zero is passed as the viewer id when nobody is logged in; otherwise the login user's id
		// is passed alongside the viewed account.
		long loginUserId=0L;
		if(CommonUtilAccessor.getLoginLogic().isUserLogin()) {
			loginUserId=CommonUtilAccessor.getLoginLogic().getLoginUser().getId();
		}
		
		// A new Index is passed on each call, so no paging position from the request reaches the
		// logic.
		userList=userFollowFollowingLogic.getFollowingLinkUserList(loginUserId,account,new Index());
		
		// setUser runs after the list load and fetches the login user again to load the viewed
		// profile header for the same account.
		setUser();
		setActiveTab(LinkUserTab.USER.getValue());
		setActiveTabSubLink(LinkUserTabSubLink.FOLLOWING);
		return "success";
	}

	/**
	 * Action to handle request to get user's follower list
	 */
	public String showFollowers() {
		long loginUserId=0L;
		if(CommonUtilAccessor.getLoginLogic().isUserLogin()) {
			loginUserId=CommonUtilAccessor.getLoginLogic().getLoginUser().getId();
		}
		
		// Same flow as showFollowingUsers, but with the follower list and the FOLLOWER sub-link.
		userList=userFollowFollowingLogic.getFollowersUserList(loginUserId,account,new Index());
		
		setUser();
		setActiveTab(LinkUserTab.USER.getValue());
		setActiveTabSubLink(LinkUserTabSubLink.FOLLOWER);
		return "success";
	}
	
	/**
	 * Action to handle request to get follower/following counts of the user as JSON
	 */
	public String getUserCounts(){
		// No viewer id is passed, so these counts depend only on the viewed account.
		LinkUserCount linkUserCount=userFollowFollowingLogic.getUserListCounts(account);
		
		// Builds count, then the USER tab value, then main, follower and following keys, which is
		// the same nesting getResultJson uses for the other tabs.
		JSONObject result = new JSONObject();
		JSONObject objCount= new JSONObject();
		JSONObject objCategory = new JSONObject();
		
		objCount.put("main", linkUserCount.getMainCount());
		objCount.put(LinkUserTabSubLink.FOLLOWER.getValue(), linkUserCount.getFollowerCount());
		objCount.put(LinkUserTabSubLink.FOLLOWING.getValue(), linkUserCount.getFollowingCount());		

		objCategory.put(LinkUserTab.USER.getValue(), objCount);

		result.put("count", objCategory);
		
		// setStream receives the payload and a success flag, while the action itself returns the
		// json result name.
		setStream(result,"success");
		return "json";
	}
	
	/**
	 * Method to load the viewed user object for UI
	 */
	protected void setUser() {
		long loginUserId=0L;
		if(CommonUtilAccessor.getLoginLogic().isUserLogin()) {
			loginUserId=CommonUtilAccessor.getLoginLogic().getLoginUser().getId();
		}
		// currentUser must be loaded before the next calls, because setFollowingStatusForLinkUser
		// and prepareUserMessageSenderUIContent both receive it.
		currentUser=userLogic.getLinkUserByAccount(account);
		userFollowFollowingLogic.setFollowingStatusForLinkUser(currentUser, loginUserId);
		super.preparePageTitle();
		super.prepareUserMessageSenderUIContent(currentUser);
	}
	
	/**
	 * Method to convert ApiCount object to JSON string
	 * @param apiCount
	 * @param userTab The LinkUserTab that calls this method
	 */
	protected void setToJson(ApiCount apiCount,LinkUserTab userTab) {
		JSONObject result = getResultJson(apiCount, userTab);
		setStream(result,"success");
	}
	
	/**
	 * Method to convert LinkUserTabCount object to JSON string
	 * @param linkUserTabCount
	 */
	protected void setToJson(LinkUserTabCount linkUserTabCount) {
		JSONObject result = getResultJson(linkUserTabCount);
		setStream(result,"success");
	}
	/**
	 * Method to convert List&lt;LinkUserTabCount&gt; object into JSONArray
	 * @param linkUserTabCounts
	 */
	protected void setToJson(List<LinkUserTabCount> linkUserTabCounts) {
		// Null or empty input still yields a list key holding an empty array, so the client always
		// finds the key.
		JSONArray arr = new JSONArray();
		if(linkUserTabCounts!=null && linkUserTabCounts.size()>0) {
			for(LinkUserTabCount tabCount:linkUserTabCounts) {
				// Each element becomes its own count object keyed by that element's tab.
				JSONObject result =  getResultJson(tabCount);
				arr.add(result);
			}
		}
		JSONObject result = new JSONObject();
		result.put("list", arr);
		setStream(result,"success");
	}
	
	protected <T> List<SearchResult> getConvertedResults(List<T> resultList) {
		// The request's language code is passed so the converted results match the page language.
		return resultsConverter.getConvertedToCommonApiResults(resultList, getLanguage().getCode());
	}
	
	/**
	 * Serializes the results to a per-session temp file
	 */
	protected void cacheSearchResults(List<SearchResult> searchResults) {
		// A null list leaves the cache file untouched.
		if(searchResults!=null) {
			// A serializer rooted at the configured temp base path is built on each call.
			LinkSerializeUtil serializeUtil=LinkSerializeUtil.LinkSerializeUtilBuilder.newInstance(SystemProperties.getInstance().getTempFileBasePath());
			String fileName=cacheFileNamePrefix+super.getSessionId();
			try {
				serializeUtil.serializeObject(searchResults,fileName);
			} catch (LinkException e) {
				// The failure is printed and swallowed, so callers cannot tell that the cache was
				// not written.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Appends the results to the per-session cached list, or caches them if nothing is cached yet
	 */
	protected void updateCachedResultSet(List<SearchResult> searchResults) {
		if(searchResults!=null) {
			LinkSerializeUtil serializeUtil=LinkSerializeUtil.LinkSerializeUtilBuilder.newInstance(SystemProperties.getInstance().getTempFileBasePath());
			String fileName=cacheFileNamePrefix+super.getSessionId();

			try {
				// Reads the whole cached list back; for example, 20 cached results plus 10 new
				// ones gives 30 results passed to cacheSearchResults.
				Object result=serializeUtil.deserializeObject(fileName);
				if(result!=null) {
					@SuppressWarnings("unchecked")
					List<SearchResult> results=(List<SearchResult>)result;
					// The deserialized list grows in place; the searchResults argument itself is
					// not changed.
					results.addAll(searchResults);
					cacheSearchResults(results);
				}
				else {
					cacheSearchResults(searchResults);
				}
			}	
			catch (LinkException e) {
				// If the read fails, the error is printed and nothing is written.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns an empty list when no logic is given; otherwise asks for one page from getStart,
	 * sized by the default page size, sorted by sortField and the request sort order, and scoped
	 * to the viewer, the viewed user and the session id.
	 */
	protected <T extends CommonApiEntityResult> List<T> getCreatedAndCollaboreatedList(UserRelatedLogic<T> userRelatedLogic,String sortField) throws LinkException {
		List<T> results=new ArrayList<T>();
		if(userRelatedLogic!=null) {
			results=userRelatedLogic.getCreatedCollaboratedDataAndCache(getLoginUserId(),
					getUserIdByAccount(),
					getRequest().getSession().getId(),
					getStart(),
					getDefaultPagingSizeForRelatedThings(),
					sortField,
					getSortOrderEnum());
		}
		return results;
	}
	
	/**
	 * Passes only the session id to identify what to page through, with no user ids, unlike the
	 * first-page call.
	 */
	protected <T extends CommonApiEntityResult> List<T> getCreatedAndCollaboreatedListFromCache(UserRelatedLogic<T> userRelatedLogic,String sortField) throws LinkException {
		List<T> results=new ArrayList<T>();
		if(userRelatedLogic!=null) {
			results=userRelatedLogic.getCreatedCollaboratedDataFromCache(getRequest().getSession().getId(),
					getStart(),
					getDefaultPagingSizeForRelatedThings(),
					sortField,
					getSortOrderEnum());
		}		
		return results;
	}
	
	/**
	 * Same shape as getCreatedAndCollaboreatedList, but for the preferred list.
	 */
	protected <T extends CommonApiEntityResult> List<T> getPreferredList(UserRelatedLogic<T> userRelatedLogic,String sortField) throws LinkException {
		List<T> results=new ArrayList<T>();
		if(userRelatedLogic!=null) {
			results=userRelatedLogic.getUserPreferedDataAndCache(getLoginUserId(),
					getUserIdByAccount(),
					getRequest().getSession().getId(),
					getStart(),
					getDefaultPagingSizeForRelatedThings(),
					sortField,
					getSortOrderEnum());
		}
		return results;
	}
	
	/**
	 * Unlike the created/collaborated cache read, this passes the viewer and viewed user ids as
	 * well as the session id.
	 */
	protected <T extends CommonApiEntityResult> List<T> getPreferredListFromCache(UserRelatedLogic<T> userRelatedLogic,String sortField) throws LinkException {
		List<T> results=new ArrayList<T>();
		if(userRelatedLogic!=null) {
			results=userRelatedLogic.getUserPreferedDataFromCache(getLoginUserId(),
					getUserIdByAccount(),
					getRequest().getSession().getId(),
					getStart(),
					getDefaultPagingSizeForRelatedThings(),
					sortField,
					getSortOrderEnum());
		}
		return results;
	}
	
	/**
	 * Runs two count queries for the viewer and the viewed user and streams them as JSON. Unlike
	 * the list helpers, it has no null check on the logic.
	 */
	protected void setCounts(UserRelatedLogic<?> userRelatedLogic,LinkUserTab userTab) {
		int createdCollaboratedCount=userRelatedLogic.getCreatedCollaboratedDataCount(getLoginUserId(), getUserIdByAccount());
		int preferCount=userRelatedLogic.getPreferedDataCount(getLoginUserId(), getUserIdByAccount());
		setToJson(getLinkUserTabCountObj(createdCollaboratedCount, preferCount,userTab));
	}
	
	/**
	 * Streams several tabs' counts at once under the list key; the objects typically come from
	 * getCounts.
	 */
	protected void setCounts(List<LinkUserTabCount> linkUserTabCounts) {
		setToJson(linkUserTabCounts);
	}
	
	/**
	 * Runs the same queries as setCounts but returns the object, so callers can collect several
	 * tabs for setCounts(List).
	 */
	protected LinkUserTabCount getCounts(UserRelatedLogic<?> userRelatedLogic,LinkUserTab userTab) {
		int createdCollaboratedCount=userRelatedLogic.getCreatedCollaboratedDataCount(getLoginUserId(), getUserIdByAccount());
		int preferCount=userRelatedLogic.getPreferedDataCount(getLoginUserId(), getUserIdByAccount());
		return getLinkUserTabCountObj(createdCollaboratedCount, preferCount,userTab);
	}
	
	protected LinkUserTabCount getLinkUserTabCountObj(int createdCollaboratedCount, int preferCount,LinkUserTab userTab) {
		LinkUserTabCount userTabCount=new LinkUserTabCount();
		userTabCount.setCreatedCollaboratedCount(createdCollaboratedCount);
		userTabCount.setPreferredCount(preferCount);
		userTabCount.setUserTab(userTab);
		return userTabCount;
	}
	
	/**
	 * Main comes from the ApiCount's own main count; the two sub-link values become the keys under
	 * the given tab.
	 */
	private JSONObject getResultJson(ApiCount apiCount,LinkUserTab userTab) {
		JSONObject result = new JSONObject();
		JSONObject objCount= new JSONObject();
		JSONObject objCategory = new JSONObject();
		
		objCount.put("main", apiCount.getMainCount());
		objCount.put(LinkUserTabSubLink.CREATED_COLLABORATED.getValue(), apiCount.getCreatedCollaboratedCount());
		objCount.put(LinkUserTabSubLink.PREFER.getValue(), apiCount.getPreferredCount());
		
		objCategory.put(userTab.getValue(), objCount);

		result.put("count", objCategory);
		
		return result;
	}
	
	private JSONObject getResultJson(LinkUserTabCount tabCount) {
		JSONObject result = new JSONObject();
		JSONObject objCount= new JSONObject();
		JSONObject objCategory = new JSONObject();
		
		// Main here is getTotalCount, not a value passed to getLinkUserTabCountObj, which stores
		// only the two counts and the tab.
		objCount.put("main", tabCount.getTotalCount());
		objCount.put(LinkUserTabSubLink.CREATED_COLLABORATED.getValue(), tabCount.getCreatedCollaboratedCount());
		objCount.put(LinkUserTabSubLink.PREFER.getValue(), tabCount.getPreferredCount());
		
		// getUserTab must be set, as getLinkUserTabCountObj does, or this throws
		// NullPointerException.
		objCategory.put(tabCount.getUserTab().getValue(), objCount);

		result.put("count", objCategory);
		
		return result;
	}
	
	/**
	 * One global size from SystemProperties serves both as the fetch size and as the step added to
	 * start after each page.
	 */
	public int getDefaultPagingSizeForRelatedThings() {
		return SystemProperties.getInstance().getDefaultPagingSize();
	}
	
	public List<SearchResult> getWorkList() {
		return workList;
	}

	public void setWorkList(List<SearchResult> workList) {
		this.workList = workList;
	}

	public List<SearchResult> getAppList() {
		return appList;
	}

	public void setAppList(List<SearchResult> appList) {
		this.appList = appList;
	}

	public List<SearchIdeaResult> getIdeaList() {
		return ideaList;
	}

	public void setIdeaList(List<SearchIdeaResult> ideaList) {
		this.ideaList = ideaList;
	}

	public LinkUserTab getActiveTab() {
		return activeTab;
	}

	/**
	 * Resolves the string through LinkUserTab.getLinkUserTab; callers pass an enum's getValue,
	 * which turns back into that enum.
	 */
	public void setActiveTab(String activeTab) {
		this.activeTab = LinkUserTab.getLinkUserTab(activeTab);
	}

	public LinkUserTabSubLink getActiveTabSubLink() {
		return activeTabSubLink;
	}

	public void setActiveTabSubLink(LinkUserTabSubLink activeTabSubLink) {
		this.activeTabSubLink = activeTabSubLink;
	}

	public List<LinkUser> getUserList() {
		return userList;
	}

	public void setUserList(List<LinkUser> userList) {
		this.userList = userList;
	}	
}
