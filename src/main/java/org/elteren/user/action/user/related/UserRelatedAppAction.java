/*
 * Serves the app tab of a user profile. The show actions load the viewed user with setUser and,
 * only when that user exists and is available, fetch the first page of created/collaborated or
 * preferred apps into appList; the loadNext actions fetch later pages without reloading the user.
 * Each successful fetch advances start by the page size, and a LinkException is printed and
 * becomes the failed result.
 */
package org.elteren.user.action.user.related;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.exception.LinkException;
import org.elteren.user.logic.client.AppLinkDataClientLogic;
import org.elteren.user.logic.user.UserRelatedAppLogic;
import org.elteren.user.system.util.AppSortField;
import org.elteren.user.system.util.LinkUserTab;
import org.elteren.user.system.util.LinkUserTabSubLink;
import org.springframework.beans.factory.annotation.Autowired;

public class UserRelatedAppAction extends UserRelatedAction {

	private static final long serialVersionUID = 5839720637338584350L;
	
	@Autowired
	protected AppLinkDataClientLogic appLinkDataClientLogic;	
	
	@Autowired
	protected UserRelatedAppLogic userRelatedAppLogic;
	
	public String showUserApps() {
		setUser();
		// A missing or unavailable user skips the fetch and returns failed without setting
		// appList.
		if(getCurrentUser()!=null && getCurrentUser().isAvailable()) {
			try {
				appList=super.getCreatedAndCollaboreatedList(userRelatedAppLogic,getAppSortField());
				setActiveTab(LinkUserTab.APP.getValue());		
				setActiveTabSubLink(LinkUserTabSubLink.CREATED_COLLABORATED);
				// Moves start past the page just read; for example, start 0 with page size 20
				// becomes 20 for the next loadNextUserApps request.
				setStart(getStart()+getDefaultPagingSizeForRelatedThings());
				return "success";
			} catch (LinkException e) {
				e.printStackTrace();
			}
		}
		
		return "failed";
	}
	
	public String showUserPreferredApps() {
		setUser();
		if(getCurrentUser()!=null && getCurrentUser().isAvailable()) {
			try {
				appList=super.getPreferredList(userRelatedAppLogic,getAppSortField());
				setActiveTab(LinkUserTab.APP.getValue());
				setActiveTabSubLink(LinkUserTabSubLink.PREFER);
				setStart(getStart()+getDefaultPagingSizeForRelatedThings());
				return "success";
			} catch (LinkException e) {
				e.printStackTrace();
			}
		}
		
		return "failed";
	}
	
	public String loadNextUserApps() {
		try {
			// No setUser call or availability check here; only the session and the paging fields
			// steer this cache read.
			appList=super.getCreatedAndCollaboreatedListFromCache(userRelatedAppLogic,getAppSortField());
			setActiveTab(LinkUserTab.APP.getValue());
			setActiveTabSubLink(LinkUserTabSubLink.CREATED_COLLABORATED);
			setStart(getStart()+getDefaultPagingSizeForRelatedThings());
			return "success";
		} catch (LinkException e) {
			e.printStackTrace();
		}
		
		return "failed";
	}
	
	public String loadNextUserPreferredApps() {
		try {
			appList=super.getPreferredListFromCache(userRelatedAppLogic,getAppSortField());
			setActiveTab(LinkUserTab.APP.getValue());
			setActiveTabSubLink(LinkUserTabSubLink.PREFER);
			setStart(getStart()+getDefaultPagingSizeForRelatedThings());
			return "success";
		} catch (LinkException e) {
			e.printStackTrace();
		}
		
		return "failed";
	}
	
	public String getUserAppCounts() {
		// setCounts sends the counts through setStream; the json return value names the result.
		super.setCounts(userRelatedAppLogic,LinkUserTab.APP);
		
		return "json";
	}
	
	private String getAppSortField() {
		// A blank sort is replaced by the DATE UI name and written back to sort, then the UI name
		// is mapped to the database field name the logic expects.
		if(StringUtils.isBlank(sort)) {
			sort=AppSortField.DATE.getUiFieldName();
		}
		return AppSortField.getValueByUiFieldName(sort).getDbFieldName();
	}
}
