/*
 * Idea variant of the entity result that adds the three idea dates, each null until set. It
 * declares its own serialVersionUID because each serializable class in the chain is versioned on
 * its own.
 */
package org.elteren.common.result.entity;

import java.util.Date;

/**
 * An idea result, with the dates of events and grants.
 */
public class CommonApiIdeaEntityResult extends CommonApiEntityResult {

	private static final long serialVersionUID = -2361794437826917003L;

	private Date eventDate;
	private Date grantStartDate;
	private Date grantEndDate;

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
