package org.elteren.social.config;

/**
 * Stand-in for the social sign-in library (no provider is called): Mixi settings.
 */
public class MixiConfig extends SocialConfig {

	public MixiConfig(String callbackUrl) {
		super(callbackUrl);
	}
}
