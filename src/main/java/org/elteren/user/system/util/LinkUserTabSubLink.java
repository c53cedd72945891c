/*
 * Names the sub-links shown under a user tab and maps a request value to one of them.
 */
package org.elteren.user.system.util;

public enum LinkUserTabSubLink {
	
	CREATED_COLLABORATED("collaborated"),

	FOLLOWING("following"),
	FOLLOWER("follower"),
	
	PREFER("prefer");
	
	private String value;
	
	LinkUserTabSubLink(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * The value is trimmed and matched case-insensitively; no match gives null.
	 */
	public static LinkUserTabSubLink getLinkUserTabSubLink(String value) {
		for(LinkUserTabSubLink tabSubLink : LinkUserTabSubLink.values()) {
			if(tabSubLink.getValue().equalsIgnoreCase(value.trim())){
				return tabSubLink;
			}
		}
		
		return null;
	}
}
