/*
 * Serves the work tab of a user profile and mirrors the app tab, filling workList through
 * UserRelatedDataLogic. The show actions call setUser and fetch the first created/collaborated or
 * preferred page only for an existing, available user; the loadNext actions read later pages
 * through the session-keyed cache calls without reloading the user. A successful fetch moves start
 * forward by the page size, and a LinkException is printed and returns failed.
 */
package org.elteren.user.action.user.related;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.exception.LinkException;
import org.elteren.user.logic.client.LinkDataClientLogic;
import org.elteren.user.logic.user.UserRelatedDataLogic;
import org.elteren.user.system.util.LinkUserTab;
import org.elteren.user.system.util.LinkUserTabSubLink;
import org.elteren.user.system.util.WorkSortField;
import org.springframework.beans.factory.annotation.Autowired;

public class UserRelatedDataAction extends UserRelatedAction {

	private static final long serialVersionUID = 2332350758811027207L;
	
	@Autowired
	protected LinkDataClientLogic linkDataClientLogic;
	
	@Autowired
	protected UserRelatedDataLogic userRelatedDataLogic;
	
	

	public String showUserData() {
		setUser();
		// A missing or unavailable user skips the fetch and returns failed without setting
		// workList.
		if(getCurrentUser()!=null && getCurrentUser().isAvailable()) {
			try {
				workList=super.getCreatedAndCollaboreatedList(userRelatedDataLogic,getWorkSortField());
				setActiveTab(LinkUserTab.WORK.getValue());		
				setActiveTabSubLink(LinkUserTabSubLink.CREATED_COLLABORATED);
				// Start advances by one page; for example, start 20 with page size 20 becomes 40
				// for the following loadNextUserDataSet call.
				setStart(getStart()+getDefaultPagingSizeForRelatedThings());
				return "success";
			} catch (LinkException e) {
				e.printStackTrace();
			}
		}
		
		return "failed";
	}
	
	public String showUserPreferredData() {
		setUser();
		if(getCurrentUser()!=null && getCurrentUser().isAvailable()) {
			try {
				workList=super.getPreferredList(userRelatedDataLogic,getWorkSortField());
				setActiveTab(LinkUserTab.WORK.getValue());
				setActiveTabSubLink(LinkUserTabSubLink.PREFER);
				setStart(getStart()+getDefaultPagingSizeForRelatedThings());
				return "success";
			} catch (LinkException e) {
				e.printStackTrace();
			}
		}
		
		return "failed";
	}
	
	public String loadNextUserDataSet() {
		try {
			// No user lookup happens here; the session id and paging fields alone drive the cache
			// read.
			workList=super.getCreatedAndCollaboreatedListFromCache(userRelatedDataLogic,getWorkSortField());
			setActiveTab(LinkUserTab.WORK.getValue());
			setActiveTabSubLink(LinkUserTabSubLink.CREATED_COLLABORATED);
			setStart(getStart()+getDefaultPagingSizeForRelatedThings());
			return "success";
		} catch (LinkException e) {
			e.printStackTrace();
		}
		
		return "failed";
	}
	
	public String loadNextUserPreferredDataSet() {
		try {
			workList=super.getPreferredListFromCache(userRelatedDataLogic,getWorkSortField());
			setActiveTab(LinkUserTab.WORK.getValue());
			setActiveTabSubLink(LinkUserTabSubLink.PREFER);
			setStart(getStart()+getDefaultPagingSizeForRelatedThings());
			return "success";
		} catch (LinkException e) {
			e.printStackTrace();
		}
		
		return "failed";
	}
	
	public String getUserDataCounts() {
		// The counts are streamed inside setCounts; json is only the result name.
		super.setCounts(userRelatedDataLogic,LinkUserTab.WORK);
		
		return "json";
	}
	
	private String getWorkSortField() {
		// Defaults a blank sort to the DATE UI name, stores it back in sort, and returns the
		// matching database field name.
		if(StringUtils.isBlank(sort)) {
			sort=WorkSortField.DATE.getUiFieldName();
		}
		return WorkSortField.getValueByUiFieldName(sort).getDbFieldName();
	}
}
