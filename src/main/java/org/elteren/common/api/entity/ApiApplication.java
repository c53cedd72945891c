/*
 * JAXB root element for one app, adding forked and run counters to the creator, collaborator and
 * city tag fields it inherits.
 */
package org.elteren.common.api.entity;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * An app of the app site.
 */
@XmlRootElement
public class ApiApplication extends ApiSystemEntity {

	/**
	 * The property names forkedCount and runCount are the same strings as the options of
	 * SortOption.FORKED_COUNT and RUN_COUNT.
	 */
	private int forkedCount;
	private int runCount;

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
