/*
 * A plain JAXB root element with three int counters. Each counter reads 0 until it is set.
 * ApiIdeaCount extends it with a key saying what the counts are of.
 */
package org.elteren.common.api.entity;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Counts of a user's entities on one site: all, created or collaborated, and preferred.
 */
@XmlRootElement
public class ApiCount {

	/**
	 * As a primitive int, a count that was never set cannot be told apart from a real count of
	 * zero.
	 */
	private int mainCount;
	private int createdCollaboratedCount;
	private int preferredCount;

	public int getMainCount() {
		return mainCount;
	}

	public void setMainCount(int mainCount) {
		this.mainCount = mainCount;
	}

	public int getCreatedCollaboratedCount() {
		return createdCollaboratedCount;
	}

	public void setCreatedCollaboratedCount(int createdCollaboratedCount) {
		this.createdCollaboratedCount = createdCollaboratedCount;
	}

	public int getPreferredCount() {
		return preferredCount;
	}

	public void setPreferredCount(int preferredCount) {
		this.preferredCount = preferredCount;
	}
}
