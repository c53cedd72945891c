/*
 * Maps each work sort option between its database field name and the name used in the UI. Both
 * lookups trim their input, ignore case, and return DATE for blank, null or unknown input, so
 * callers always get a usable field.
 */
package org.elteren.user.system.util;

import org.apache.commons.lang3.StringUtils;

public enum WorkSortField {

    DATE("updateDate", "date"),
    POPULARITY("popularity", "popularity"),
    DOWNLOAD("downloadCount", "download"),
    APPLICATION("appCount", "application");

    private String dbFieldName;
    private String uiFieldName;

    private WorkSortField(String dbFieldName, String uiFieldName) {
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
     * For example, " Download " gives DOWNLOAD, while the database name "downloadCount" is not a
     * UI name and gives DATE here.
     */
    public static WorkSortField getValueByUiFieldName(String uiFieldName) {
        if (StringUtils.isNotBlank(uiFieldName)) {
            for (WorkSortField sortField : WorkSortField.values()) {
                if (sortField.getUiFieldName().trim().equalsIgnoreCase(uiFieldName.trim())) {
                    return sortField;
                }
            }
        }
        return DATE;
    }

    /**
     * Matching ignores case, so "appcount" gives APPLICATION.
     */
    public static WorkSortField getValueByDbFieldName(String dbFieldName) {
        if (StringUtils.isNotBlank(dbFieldName)) {
            for (WorkSortField sortField : WorkSortField.values()) {
                if (sortField.getDbFieldName().trim().equalsIgnoreCase(dbFieldName.trim())) {
                    return sortField;
                }
            }
        }
        return DATE;
    }
}
