/*
 * Offers the page sizes for search results, each with a row count, the text shown in the selector
 * and a message key.
 */
package org.elteren.user.system.util;

public enum SearchResultPageSize {
	
	SIZE_20(20, "20", "user.linkdata.home.search.result.size.20.records"), SIZE_50(50, "50", "user.linkdata.home.search.result.size.50.records"), ALL(7000, "all", "user.linkdata.home.search.result.size.all.records");
	
	private int value;
	private String langKey;
	private String displayVal;
	
	/**
	 * Arguments come in the order count, display text, message key.
	 */
	SearchResultPageSize(int value, String displayVal, String langKey) {
		this.value = value;
		this.langKey = langKey;
		this.displayVal = displayVal;
	}
	
	public int getValue() {
		return this.value;
	}
	
	public String getLangKey() {
		return this.langKey;
	}
	
	public String getDisplayValue() {
		return this.displayVal;
	}
	
	/**
	 * Any count not listed, for example 30, falls back to ALL.
	 */
	public static SearchResultPageSize getSearchResultPageSizeByValue(int value) {

		for (SearchResultPageSize resultPageSize : SearchResultPageSize.values()) {
			if (resultPageSize.getValue() == value) {
				return resultPageSize;
			}
		}
		
		return ALL;
	}
	
	/**
	 * Both sides are trimmed and compared case-insensitively, so " All " gives ALL; unknown text
	 * also gives ALL.
	 */
	public static SearchResultPageSize getSearchResultPageSizeByDisplayValue(String displayVal) {

		for (SearchResultPageSize resultPageSize : SearchResultPageSize.values()) {
			if (resultPageSize.getDisplayValue().trim().equalsIgnoreCase(displayVal.trim())) {
				return resultPageSize;
			}
		}

		return ALL;
	}
}
