/*
 * Offers the two sort orders for search results with their request values and message keys.
 */
package org.elteren.user.system.util;

public enum SearchResultSort {

	POPULARITY("popularity", "user.linkdata.home.search.result.sort.popularity"), 
	UPDATEDATE("updateDate", "user.linkdata.home.search.result.sort.updatedate");

	private String value;
	private String langKey;

	private SearchResultSort(String value, String langKey) {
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
	 * Trims and matches case-insensitively, so "updatedate" gives UPDATEDATE; anything unknown
	 * falls back to POPULARITY.
	 */
	public static SearchResultSort getSearchResultSortByValue(String value) {
		
		for(SearchResultSort searchResultSort : SearchResultSort.values()) {
			if(searchResultSort.getValue().trim().equalsIgnoreCase(value.trim())) {
				return searchResultSort;
			}
		}
		
		return POPULARITY;
	}
}
