package org.elteren.entity.search.util.entity;

/**
 * Prefix put before a word of the search index to tell its kind, such as "tag:data" for the tag
 * "data".
 */
public enum IndexWordPrefix {

	TAG("tag:");

	private String prefix;

	private IndexWordPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getPrefix() {
		return prefix;
	}
}
