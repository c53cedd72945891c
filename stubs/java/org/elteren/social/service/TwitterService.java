package org.elteren.social.service;

import org.elteren.social.common.type.SocialEntityType;
import org.elteren.social.config.TwitterConfig;

/**
 * Stand-in for the social sign-in library: Twitter login without calling Twitter.
 */
public class TwitterService extends SocialService {

	public TwitterService(TwitterConfig config, String systemUrl) {
		super(SocialEntityType.TWITTER, config);
	}
}
