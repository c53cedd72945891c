package org.elteren.social.service;

import org.elteren.social.common.type.SocialEntityType;
import org.elteren.social.config.GoogleConfig;

/**
 * Stand-in for the social sign-in library: Google login without calling Google.
 */
public class GoogleService extends SocialService {

	public GoogleService(GoogleConfig config, String systemUrl) {
		super(SocialEntityType.GOOGLE, config);
	}
}
