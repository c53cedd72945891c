/*
 * Lists the search system filters, each pairing a short request value with a message key for its
 * label, and maps a request value back to a constant.
 */
package org.elteren.user.system.util;

public enum LinkSystem {
	
	ALL("all", "user.linkdata.home.search.system.all"),
	LINKDATA("data", "user.linkdata.home.search.system.linkdata"),
	APPLINKDATA("app", "user.linkdata.home.search.system.applinkdata"),
	IDEALINKDATA("idea", "user.linkdata.home.search.system.idealinkdata"),
	USER("user", "user.linkdata.home.search.system.userlinkdata"),
	ORG("org", "user.linkdata.home.search.system.tag.org"),
	EVENT("event", "user.linkdata.home.search.system.tag.event"),
	GRANT("grant", "user.linkdata.home.search.system.tag.grant"),
	ISSUE("issue", "user.linkdata.home.search.system.tag.issue");
	
	private String displayName;
	private String value;
	
	/**
	 * The first argument is the request value and the second the message key, so displayName holds
	 * a key, not label text.
	 */
	private LinkSystem(String value, String displayName) {
		this.displayName = displayName;
		this.value = value;
	}
	
	public String getDisplayName() {
		return this.displayName;
	}

	public String getValue() {
		return this.value;
	}
	
	/**
	 * Matches case-insensitively; an unknown or null value falls back to LINKDATA, not ALL.
	 */
	public static LinkSystem getLinkSystem(String value) {
		for (LinkSystem linkSystem : LinkSystem.values()) {
			if (linkSystem.getValue().equalsIgnoreCase(value)) {
				return linkSystem;
			}
		}
		
		return LINKDATA;
	}
}
