/*
 * Idea record for the exchange. Beside the inherited fields it carries two extra tag lists and
 * three dates. Each is null until set, and none is checked against another.
 */
package org.elteren.common.api.entity;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * An idea of the idea site (idea, issue, organization, event or grant).
 */
@XmlRootElement
public class ApiIdea extends ApiSystemEntity {

	/**
	 * Kept apart from the inherited tags list, so a tag can appear in both without being merged.
	 */
	private List<ApiTag> categoryTags;
	private List<ApiTag> statusTags;
	/**
	 * The name eventDate is the string that SortOption.SOON_EVENT gives as its option.
	 */
	private Date eventDate;
	/**
	 * Start and end are set independently. Nothing here requires the start to come before the end.
	 */
	private Date grantStartDate;
	private Date grantEndDate;

	public List<ApiTag> getCategoryTags() {
		return categoryTags;
	}

	public void setCategoryTags(List<ApiTag> categoryTags) {
		this.categoryTags = categoryTags;
	}

	public List<ApiTag> getStatusTags() {
		return statusTags;
	}

	public void setStatusTags(List<ApiTag> statusTags) {
		this.statusTags = statusTags;
	}

	public Date getEventDate() {
		return eventDate;
	}

	public void setEventDate(Date eventDate) {
		this.eventDate = eventDate;
	}

	public Date getGrantStartDate() {
		return grantStartDate;
	}

	public void setGrantStartDate(Date grantStartDate) {
		this.grantStartDate = grantStartDate;
	}

	public Date getGrantEndDate() {
		return grantEndDate;
	}

	public void setGrantEndDate(Date grantEndDate) {
		this.grantEndDate = grantEndDate;
	}
}
