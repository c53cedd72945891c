package org.elteren.common.entity.type;

/**
 * Sort orders of entity lists; the option is the name of the property sorted by.
 */
public enum SortOption {

	ID("id"), DATE("updateDate"), POPULARITY("popularity"), SOON_EVENT("eventDate"), FORKED_COUNT("forkedCount"),
	RUN_COUNT("runCount"), APPLICATION("appCount"), DOWNLOAD("downloadCount");

	private String option;

	private SortOption(String option) {
		this.option = option;
	}

	public String getOption() {
		return option;
	}
}
