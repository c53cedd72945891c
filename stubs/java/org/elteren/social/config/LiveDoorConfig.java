package org.elteren.social.config;

/**
 * Stand-in for the social sign-in library (no provider is called): LiveDoor settings.
 */
public class LiveDoorConfig extends SocialConfig {

	public LiveDoorConfig(String callbackUrl) {
		super(callbackUrl);
	}
}
