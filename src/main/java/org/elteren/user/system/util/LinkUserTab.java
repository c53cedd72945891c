/*
 * Defines the tabs of a user page, each with a request key, the data source it reads from and, for
 * idea-based tabs, the idea categories it shows. Static lookups map a key or an idea category back
 * to a tab.
 */
package org.elteren.user.system.util;

import java.util.Arrays;
import java.util.List;

import org.elteren.service.entity.type.CategoryType;
import org.elteren.user.entity.type.LinkUserTabDataSource;

public enum LinkUserTab {
	
	WORK("work", LinkUserTabDataSource.WORK),
	APP("app", LinkUserTabDataSource.APP),
	
	IDEA("idea", LinkUserTabDataSource.IDEA, CategoryType.IDEA),
	ISSUE("issue", LinkUserTabDataSource.IDEA, CategoryType.ISSUE),
	ORGANIZATION("org", LinkUserTabDataSource.IDEA, CategoryType.ORGANIZATION),
	EVENT("event", LinkUserTabDataSource.IDEA, CategoryType.EVENT),
	GRANT("grant", LinkUserTabDataSource.IDEA, CategoryType.GRANT),
	
	USER("user", LinkUserTabDataSource.USER),
	NONE("none"); //returned by getLinkUserTab when no tab matches the value.
	
	private String key;
	private List<CategoryType> categoryTypes;
	private LinkUserTabDataSource dataSource;
	
	/**
	 * Only NONE uses this constructor, so its data source and category list stay null and every
	 * is*Source check is false for it.
	 */
	LinkUserTab(String key){
		this.key = key;
	}
	
	/**
	 * When no category types are given, as for WORK, APP and USER, the list is empty rather than
	 * null.
	 */
	LinkUserTab(String key, LinkUserTabDataSource dataSource, CategoryType...categoryTypes){
		this.key = key;
		this.dataSource = dataSource;
		this.categoryTypes = Arrays.asList(categoryTypes);
	}
	
	public boolean isWorkSource() {
		return LinkUserTabDataSource.WORK == this.dataSource;
	}
	
	public boolean isAppSource() {
		return LinkUserTabDataSource.APP == this.dataSource;
	}
	
	public boolean isIdeaSource() {
		return LinkUserTabDataSource.IDEA == this.dataSource;
	}
	
	public String getValue() {
		return this.key;
	}
	
	public LinkUserTabDataSource getDataSource() {
		return this.dataSource;
	}
	
	public List<CategoryType> getCategoryTypes() {
		return this.categoryTypes;
	}
	
	/**
	 * Returns the first tab whose categories include categoryType. Each idea tab lists one
	 * category, so CategoryType.ISSUE maps to ISSUE. The null check skips NONE, and null is
	 * returned when nothing matches.
	 */
	public static LinkUserTab getValueByIdeaCategory(CategoryType categoryType) {
		for(LinkUserTab tab : LinkUserTab.values()) {
			if(tab.getCategoryTypes()!= null && tab.getCategoryTypes().contains(categoryType)) {
				return tab;
			}
		}
		return null;
	}
	
	/**
	 * Uses the same case-insensitive key match as getLinkUserTab, but returns null instead of NONE
	 * when nothing matches.
	 */
	public static LinkUserTab getValue(String name) {
		for(LinkUserTab tab : LinkUserTab.values()) {
			if(tab.getValue().equalsIgnoreCase(name)) {
				return tab;
			}
		}
		return null;
	}

	public static LinkUserTab getLinkUserTab(String value) {
		for(LinkUserTab tab : LinkUserTab.values()) {
			if(tab.getValue().equalsIgnoreCase(value)) {
				return tab;
			}
		}
		
		return NONE;
	}
}
