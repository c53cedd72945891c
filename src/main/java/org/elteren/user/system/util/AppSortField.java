/*
 * Maps each app sort option between its database field name and the name used in the UI. Both
 * lookups trim their input, ignore case, and return DATE for blank or unknown input, so callers
 * always get a sort field.
 */
package org.elteren.user.system.util;

import org.apache.commons.lang3.StringUtils;

public enum AppSortField {

	DATE("updateDate", "date"), POPULARITY("popularity", "popularity"), FORKED(
			"forkedCount", "forked"), RUNCOUNT("runCount", "run");

	private String dbFieldName;

	private String uiFieldName;

	private AppSortField(String dbFieldName, String uiFieldName) {
		this.dbFieldName = dbFieldName;
		this.uiFieldName = uiFieldName;
	}

	public String getDbFieldName() {
		return dbFieldName;
	}

	public String getUiFieldName() {
		return uiFieldName;
	}

	/**
	 * For example, " Forked " resolves to FORKED and "stars" resolves to DATE.
	 */
	public static AppSortField getValueByUiFieldName(String uiFieldName) {
		if (StringUtils.isNotBlank(uiFieldName)) {
			for (AppSortField sortField : AppSortField.values()) {
				if (sortField.getUiFieldName().trim()
						.equalsIgnoreCase(uiFieldName.trim())) {
					return sortField;
				}
			}
		}
		return DATE;
	}

	public static AppSortField getValueByDbFieldName(String dbFieldName) {
		if (StringUtils.isNotBlank(dbFieldName)) {
			for (AppSortField sortField : AppSortField.values()) {
				if (sortField.getDbFieldName().trim()
						.equalsIgnoreCase(dbFieldName.trim())) {
					return sortField;
				}
			}
		}
		return DATE;
	}
}
