/*
 * Offers the detail and simple views for search results with their request values and message
 * keys.
 */
package org.elteren.user.system.util;

public enum SearchResultType {

	DETAIL("detail", "user.linkdata.home.search.result.view.detail"), SIMPLE("simple", "user.linkdata.home.search.result.view.simple");

	private String value;
	private String langKey;

	private SearchResultType(String value, String langKey) {
		this.value = value;
		this.langKey = langKey;
	}
	
	public String getValue() {
		return this.value;
	}
	
	public String getLangKey() {
		return this.langKey;
	}
	
	/**
	 * Trimmed, case-insensitive match; an unknown value falls back to DETAIL.
	 */
	public static SearchResultType getSearchResultTypeByValue(String value) {
		
		for(SearchResultType resultType : SearchResultType.values()) {
			if(resultType.getValue().trim().equalsIgnoreCase(value.trim())) {
				return resultType;
			}
		}
		
		return DETAIL;
	}
}
