package org.elteren.social.config;

/**
 * Stand-in for the social sign-in library (no provider is called): Twitter settings. The key and
 * secret are taken and not used, as no OAuth is done.
 */
public class TwitterConfig extends SocialConfig {

	public TwitterConfig(String key, String secret, String callbackUrl) {
		super(callbackUrl);
	}
}
