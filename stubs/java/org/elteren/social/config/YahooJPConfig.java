package org.elteren.social.config;

/**
 * Stand-in for the social sign-in library (no provider is called): YahooJP settings.
 */
public class YahooJPConfig extends SocialConfig {

	public YahooJPConfig(String callbackUrl) {
		super(callbackUrl);
	}
}
