/*
 * A single-language tag for display. Where ApiTag keeps names per language, this keeps one
 * displayName beside the id and URL. It is Serializable so that it can travel inside a serialized
 * CommonUserResult.
 */
package org.elteren.common.result.entity;

import java.io.Serializable;

/**
 * A tag of a user result, named in one language.
 */
public class CommonTagResult implements Serializable {

	private static final long serialVersionUID = 2950231417645418215L;

	private long tagId;
	private String displayName;
	private String url;

	public long getTagId() {
		return tagId;
	}

	public void setTagId(long tagId) {
		this.tagId = tagId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
