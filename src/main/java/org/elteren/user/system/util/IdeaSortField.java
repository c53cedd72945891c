/*
 * Maps each idea sort option between its database field name and the name used in the UI. Both
 * lookups trim their input, ignore case, and return DATE for blank or unknown input.
 */
package org.elteren.user.system.util;

import org.apache.commons.lang3.StringUtils;

public enum IdeaSortField {

	/**
	 * COMING_SOON uses "eventDate" as both names, so either lookup finds it from the same string.
	 * The fallback is DATE, not the first constant.
	 */
	COMING_SOON("eventDate", "eventDate"), DATE("updateDate", "date"), POPULARITY(
			"popularity", "popularity");

	private String dbFieldName;

	private String uiFieldName;

	private IdeaSortField(String dbFieldName, String uiFieldName) {
		this.dbFieldName = dbFieldName;
		this.uiFieldName = uiFieldName;
	}

	public String getDbFieldName() {
		return dbFieldName;
	}

	public String getUiFieldName() {
		return uiFieldName;
	}

	public static IdeaSortField getValueByUiFieldName(String uiFieldName) {
		if (StringUtils.isNotBlank(uiFieldName)) {
			for (IdeaSortField sortField : IdeaSortField.values()) {
				if (sortField.getUiFieldName().trim()
						.equalsIgnoreCase(uiFieldName.trim())) {
					return sortField;
				}
			}
		}
		return DATE;
	}

	public static IdeaSortField getValueByDbFieldName(String dbFieldName) {
		if (StringUtils.isNotBlank(dbFieldName)) {
			for (IdeaSortField sortField : IdeaSortField.values()) {
				if (sortField.getDbFieldName().trim()
						.equalsIgnoreCase(dbFieldName.trim())) {
					return sortField;
				}
			}
		}
		return DATE;
	}
}
