package org.elteren.social.config;

/**
 * Stand-in for the social sign-in library (no provider is called): the part of a provider's
 * settings that the stand-in uses, the login callback URL.
 */
public abstract class SocialConfig {

	private final String callbackUrl;

	protected SocialConfig(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}
}
