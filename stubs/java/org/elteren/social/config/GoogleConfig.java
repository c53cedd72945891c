package org.elteren.social.config;

/**
 * Stand-in for the social sign-in library (no provider is called): Google settings. The key and
 * secret are taken and not used, as no OAuth is done.
 */
public class GoogleConfig extends SocialConfig {

	public GoogleConfig(String key, String secret, String callbackUrl) {
		super(callbackUrl);
	}
}
