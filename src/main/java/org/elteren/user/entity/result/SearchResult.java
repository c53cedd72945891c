/*
 * Extends the shared API entity result with tag and city-tag lists, the owner's account and
 * affiliation, and four usage counts, all stored as given. The one derived value is the created
 * date, formatted on each call from the inherited created date and the language held by the
 * current request context.
 */
package org.elteren.user.entity.result;

import java.util.List;

import org.elteren.common.result.entity.CommonApiEntityResult;
import org.elteren.common.util.LinkCommonDateUtils;
import org.elteren.user.system.util.LinkUserActionContext;

/**
 * A work, app, idea or user shown in the search results and the user tabs.
 */
public class SearchResult extends CommonApiEntityResult {

	private static final long serialVersionUID = 3179925530151830218L;

	/**
	 * Neither list is initialized here, so each reads as null until its setter is called.
	 */
	private List<Tag> tags;
	private List<Tag> cityTags;
	private String account;
	private String belongsTo;
	/**
	 * Primitive ints, so an unset count reads as 0, not null.
	 */
	private int appCount;
	private int downloadCount;
	private int forkedCount;
	private int runCount;

	/**
	 * The created date in the preferred language of the current request.
	 */
	public String getFormattedCreatedDate() {
		// The language is looked up at call time, so one object formats differently under requests
		// with different preferred languages.
		return LinkCommonDateUtils.getDateAsString(getCreatedDate(), LinkUserActionContext.getPreferedLanguage().getCode());
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	public List<Tag> getCityTags() {
		return cityTags;
	}

	public void setCityTags(List<Tag> cityTags) {
		this.cityTags = cityTags;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBelongsTo() {
		return belongsTo;
	}

	public void setBelongsTo(String belongsTo) {
		this.belongsTo = belongsTo;
	}

	public int getAppCount() {
		return appCount;
	}

	public void setAppCount(int appCount) {
		this.appCount = appCount;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public int getForkedCount() {
		return forkedCount;
	}

	public void setForkedCount(int forkedCount) {
		this.forkedCount = forkedCount;
	}

	public int getRunCount() {
		return runCount;
	}

	public void setRunCount(int runCount) {
		this.runCount = runCount;
	}
}
