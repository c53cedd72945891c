/*
 * Three strings for one social network link: its name, link URL and logo URL. ApiUser carries a
 * list of these, and none of them is checked here.
 */
package org.elteren.common.api.entity;

/**
 * A link of a user to a social network.
 */
public class ApiSns {

	private String snsName;
	private String snsUrl;
	private String snsLogoUrl;

	public String getSnsName() {
		return snsName;
	}

	public void setSnsName(String snsName) {
		this.snsName = snsName;
	}

	public String getSnsUrl() {
		return snsUrl;
	}

	public void setSnsUrl(String snsUrl) {
		this.snsUrl = snsUrl;
	}

	public String getSnsLogoUrl() {
		return snsLogoUrl;
	}

	public void setSnsLogoUrl(String snsLogoUrl) {
		this.snsLogoUrl = snsLogoUrl;
	}
}
