package org.elteren.service.entity.type;

/**
 * Sort direction of a query.
 */
public enum SortOrder {

	ASCENDING("asc"), DESCENDING("desc");

	private final String value;

	private SortOrder(String value) {
		this.value = value;
	}

	/**
	 * Parses "asc", "desc" or a constant name, ignoring case and surrounding spaces; anything else
	 * gives null.
	 */
	public static SortOrder getValue(String value) {
		if (value != null) {
			for (SortOrder sortOrder : values()) {
				if (sortOrder.value.equalsIgnoreCase(value.trim()) || sortOrder.name().equalsIgnoreCase(value.trim())) {
					return sortOrder;
				}
			}
		}
		return null;
	}
}
