package org.elteren.user.entity.result;

import org.apache.commons.lang3.StringUtils;

/**
 * A user's URL on one social network (SocialNetworkService id).
 */
public class LinkUserSns {

	private int snsId;
	private String snsUrl;

	/**
	 * Only an entry with a URL is stored or shown.
	 */
	public boolean isValid() {
		return StringUtils.isNotBlank(snsUrl);
	}

	public int getSnsId() {
		return snsId;
	}

	public void setSnsId(int snsId) {
		this.snsId = snsId;
	}

	public String getSnsUrl() {
		return snsUrl;
	}

	public void setSnsUrl(String snsUrl) {
		this.snsUrl = snsUrl;
	}
}
