/*
 * Serves a user's profile pages of related ideas. The pages are split into tabs (idea, issue,
 * organization, event, grant) and into created/collaborated versus preferred sub-links. Each
 * action picks the UserRelatedLogic that matches activeTab and asks the inherited list helpers for
 * a page. It then records the tab and sub-link and advances start by the default related paging
 * size. Event and grant tabs also carry a past list drawn from separate past logic, and their tab
 * counts add current and past figures together. Sort keys arrive as UI names and are mapped to
 * database field names before querying.
 */
package org.elteren.user.action.user.related;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.exception.LinkException;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.user.entity.result.LinkUserTabCount;
import org.elteren.user.entity.result.SearchIdeaResult;
import org.elteren.user.logic.client.IdeaLinkDataClientLogic;
import org.elteren.user.logic.user.UserRelatedIdeaGrantLogic;
import org.elteren.user.logic.user.UserRelatedIdeaIssueLogic;
import org.elteren.user.logic.user.UserRelatedIdeaLogic;
import org.elteren.user.logic.user.UserRelatedIdeaOrgLogic;
import org.elteren.user.logic.user.UserRelatedIdeaPastEventLogic;
import org.elteren.user.logic.user.UserRelatedIdeaPastGrantLogic;
import org.elteren.user.logic.user.UserRelatedIdeaSoonEventLogic;
import org.elteren.user.logic.user.UserRelatedLogic;
import org.elteren.user.system.util.IdeaSortField;
import org.elteren.user.system.util.LinkUserTab;
import org.elteren.user.system.util.LinkUserTabSubLink;
import org.elteren.user.system.util.converter.LinkIdeaSearchResultsConverter;
import org.springframework.beans.factory.annotation.Autowired;

public class UserRelatedIdeaAction extends UserRelatedAction {

	private static final long serialVersionUID = 1943365096643627890L;
	
	@Autowired
	private IdeaLinkDataClientLogic ideaLinkDataClientLogic;
	
	@Autowired
	private LinkIdeaSearchResultsConverter ideaResultsConverter;
	
	@Autowired
    private UserRelatedIdeaLogic userRelatedIdeaLogic;
    @Autowired
    private UserRelatedIdeaIssueLogic userRelatedIdeaIssueLogic;
    @Autowired
    private UserRelatedIdeaOrgLogic userRelatedIdeaOrgLogic;
    @Autowired
    private UserRelatedIdeaSoonEventLogic userRelatedIdeaSoonEventLogic;
    @Autowired
    private UserRelatedIdeaPastEventLogic userRelatedIdeaPastEventLogic;
    @Autowired
    private UserRelatedIdeaGrantLogic userRelatedIdeaGrantLogic;
    @Autowired
    private UserRelatedIdeaPastGrantLogic userRelatedIdeaPastGrantLogic;

    //past idea list
	protected List<SearchIdeaResult> pastIdeaList;

	/**
	 * Full load of the created/collaborated sub-link. It resolves the profile user first and
	 * returns failed when that user is missing or unavailable, before any query runs.
	 */
	public String showUserIdeas() {
		setUser();
		if (getCurrentUser() == null || !getCurrentUser().isAvailable()) {
			return "failed";
		}
		try {
			ideaList = super.getCreatedAndCollaboreatedList(getUserRelatedLogic(), getIdeaSortField());
			// For tabs other than event and grant, getUserRelatedPastLogic returns null, and that
			// null is what gets passed here to fill pastIdeaList.
			pastIdeaList = super.getCreatedAndCollaboreatedList(getUserRelatedPastLogic(), getIdeaSortField());
			setActiveTab(activeTab.getValue());
			setActiveTabSubLink(LinkUserTabSubLink.CREATED_COLLABORATED);
			// Moves start past the page just loaded; for example, start 0 with a paging size of 10
			// leaves start at 10 for the next loadNext call.
			setStart(getStart() + getDefaultPagingSizeForRelatedThings());
		} catch (LinkException e) {
			e.printStackTrace();
			return "failed";
		}
		return "success";
	}

	/**
	 * Same flow as showUserIdeas, but both lists come from the preferred helper and the sub-link
	 * is set to PREFER.
	 */
	public String showUserPreferredIdeas() {
		setUser();
		if (getCurrentUser() == null || !getCurrentUser().isAvailable()) {
			return "failed";
		}
		try {
			ideaList = super.getPreferredList(getUserRelatedLogic(), getIdeaSortField());
			pastIdeaList = super.getPreferredList(getUserRelatedPastLogic(), getIdeaSortField());
			setActiveTab(activeTab.getValue());
			setActiveTabSubLink(LinkUserTabSubLink.PREFER);
			setStart(getStart() + getDefaultPagingSizeForRelatedThings());
		} catch (LinkException e) {
			e.printStackTrace();
			return "failed";
		}
		return "success";
	}

	/**
	 * Paging call for the created/collaborated sub-link; unlike the show actions it neither calls
	 * setUser nor checks availability, reads through the cache-backed helper, and refreshes only
	 * ideaList.
	 */
	public String loadNextUserIdeas() {
		try {
			ideaList = super.getCreatedAndCollaboreatedListFromCache(getUserRelatedLogic(), getIdeaSortField());
			setActiveTab(activeTab.getValue());
			setActiveTabSubLink(LinkUserTabSubLink.CREATED_COLLABORATED);
			setStart(getStart() + getDefaultPagingSizeForRelatedThings());
		} catch (LinkException e) {
			e.printStackTrace();
			return "failed";
		}
		return "success";
	}

	public String loadNextUserPreferredIdeas() {
		try {
			ideaList = super.getPreferredListFromCache(getUserRelatedLogic(), getIdeaSortField());
			setActiveTab(activeTab.getValue());
			setActiveTabSubLink(LinkUserTabSubLink.PREFER);
			setStart(getStart() + getDefaultPagingSizeForRelatedThings());
		} catch (LinkException e) {
			e.printStackTrace();
			return "failed";
		}
		return "success";
	}

	/**
	 * Refreshes only pastIdeaList; the active tab decides which past logic runs, and it is null
	 * outside the event and grant tabs.
	 */
	public String loadNextUserPastIdeas() {
		try {
			pastIdeaList = super.getCreatedAndCollaboreatedList(getUserRelatedPastLogic(), getIdeaSortField());
			setActiveTab(activeTab.getValue());
			setActiveTabSubLink(LinkUserTabSubLink.CREATED_COLLABORATED);
			setStart(getStart() + getDefaultPagingSizeForRelatedThings());
		} catch (LinkException e) {
			e.printStackTrace();
			return "failed";
		}
		return "success";
	}

	/**
	 * Preferred counterpart for past items, read through the cache-backed helper.
	 */
	public String loadNextUserPreferredPastIdeas() {
		try {
			pastIdeaList = super.getPreferredListFromCache(getUserRelatedPastLogic(), getIdeaSortField());
			setActiveTab(activeTab.getValue());
			setActiveTabSubLink(LinkUserTabSubLink.PREFER);
			setStart(getStart() + getDefaultPagingSizeForRelatedThings());
		} catch (LinkException e) {
			e.printStackTrace();
			return "failed";
		}
		return "success";
	}

	/**
	 * Builds one count entry per tab in a fixed order: idea, issue, organization, event, grant.
	 * Any exception is only printed, which leaves the counts unset, yet the action still returns
	 * json.
	 */
	public String getUserIdeaCounts() {
		try {
			List<LinkUserTabCount> userTabCounts = new ArrayList<LinkUserTabCount>();
			LinkUserTabCount ideaTypeTabCount = super.getCounts(userRelatedIdeaLogic, LinkUserTab.IDEA);
			LinkUserTabCount issueTypeTabCount = super.getCounts(userRelatedIdeaIssueLogic, LinkUserTab.ISSUE);
			LinkUserTabCount orgTypeTabCount = super.getCounts(userRelatedIdeaOrgLogic, LinkUserTab.ORGANIZATION);
			LinkUserTabCount eventTypeTabCount = getTabCountsForEventTab();
			LinkUserTabCount grantTypeTabCount = getTabCountsForGrantTab();
			userTabCounts.add(ideaTypeTabCount);
			userTabCounts.add(issueTypeTabCount);
			userTabCounts.add(orgTypeTabCount);
			userTabCounts.add(eventTypeTabCount);
			userTabCounts.add(grantTypeTabCount);
			setCounts(userTabCounts);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "json";
	}

	/**
	 * Adds upcoming and past figures field by field; for example, 3 upcoming and 2 past
	 * created/collaborated events give 5 for the event tab.
	 */
	private LinkUserTabCount getTabCountsForEventTab() {
		LinkUserTabCount soonEventsCount = super.getCounts(userRelatedIdeaSoonEventLogic, LinkUserTab.EVENT);
		LinkUserTabCount pastEventCount = super.getCounts(userRelatedIdeaPastEventLogic, LinkUserTab.EVENT);
		LinkUserTabCount eventTypeTabCount = super.getLinkUserTabCountObj(
				soonEventsCount.getCreatedCollaboratedCount() + pastEventCount.getCreatedCollaboratedCount(),
				soonEventsCount.getPreferredCount() + pastEventCount.getPreferredCount(), LinkUserTab.EVENT);
		return eventTypeTabCount;
	}

	/**
	 * Same summing as the event tab, combining current and past grant figures.
	 */
	private LinkUserTabCount getTabCountsForGrantTab() {
		LinkUserTabCount grantCount = super.getCounts(userRelatedIdeaGrantLogic, LinkUserTab.GRANT);
		LinkUserTabCount pastGrantCount = super.getCounts(userRelatedIdeaPastGrantLogic, LinkUserTab.GRANT);
		LinkUserTabCount grantTypeTabCount = super.getLinkUserTabCountObj(
				grantCount.getCreatedCollaboratedCount() + pastGrantCount.getCreatedCollaboratedCount(),
				grantCount.getPreferredCount() + pastGrantCount.getPreferredCount(), LinkUserTab.GRANT);
		return grantTypeTabCount;
	}

	/**
	 * Maps activeTab to its injected logic. An unmatched or null tab falls back to a
	 * UserRelatedIdeaLogic constructed here, not the injected field.
	 */
	private UserRelatedLogic<SearchIdeaResult> getUserRelatedLogic() {
		if (activeTab == LinkUserTab.IDEA) {
			return userRelatedIdeaLogic;
		} else if (activeTab == LinkUserTab.ISSUE) {
			return userRelatedIdeaIssueLogic;
		} else if (activeTab == LinkUserTab.ORGANIZATION) {
			return userRelatedIdeaOrgLogic;
		} else if (activeTab == LinkUserTab.EVENT) {
			return userRelatedIdeaSoonEventLogic;
		} else if (activeTab == LinkUserTab.GRANT) {
			return userRelatedIdeaGrantLogic;
		}
		return new UserRelatedIdeaLogic();
	}

	/**
	 * Only the event and grant tabs have a past logic; every other tab gets null.
	 */
	private UserRelatedLogic<SearchIdeaResult> getUserRelatedPastLogic() {
		if (activeTab == LinkUserTab.EVENT) {
			return userRelatedIdeaPastEventLogic;
		} else if (activeTab == LinkUserTab.GRANT) {
			return userRelatedIdeaPastGrantLogic;
		}
		return null;
	}

	/**
	 * Produces {"count": {tabValue: {"main": n, createdCollaboratedValue: n, preferValue: n}}},
	 * keyed by the tab's and sub-links' own values.
	 */
	protected JSONObject getResultJson(LinkUserTabCount tabCount) {
		JSONObject result = new JSONObject();
		JSONObject objCount = new JSONObject();
		JSONObject objCategory = new JSONObject();
		objCount.put("main", tabCount.getMainCount());
		objCount.put(LinkUserTabSubLink.CREATED_COLLABORATED.getValue(), tabCount.getCreatedCollaboratedCount());// 创建+协作
		objCount.put(LinkUserTabSubLink.PREFER.getValue(), tabCount.getPreferredCount());// 收藏数量
		objCategory.put(tabCount.getUserTab().getValue(), objCount);
		result.put("count", objCategory);
		return result;
	}

	private String getIdeaSortField() {
		// A blank sort is replaced by the DATE UI name and written back to the field, so later
		// reads of sort see the default too.
		if (StringUtils.isBlank(sort))
			sort = IdeaSortField.DATE.getUiFieldName();
		return IdeaSortField.getValueByUiFieldName(sort).getDbFieldName();
	}
	
	@Override
	protected SortOrder getSortOrderEnum(){
		SortOrder sortOrder = SortOrder.DESCENDING;
		// Descending is the default; ascending is used only when the event tab is sorted by
		// COMING_SOON.
		if(activeTab == LinkUserTab.EVENT && IdeaSortField.getValueByUiFieldName(sort) == IdeaSortField.COMING_SOON)
			sortOrder = SortOrder.ASCENDING;
		return sortOrder;
	}

	public List<SearchIdeaResult> getPastIdeaList() {
		return pastIdeaList;
	}

	public void setPastIdeaList(List<SearchIdeaResult> pastIdeaList) {
		this.pastIdeaList = pastIdeaList;
	}

}
