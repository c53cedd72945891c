package org.elteren.social.service;

import org.elteren.social.common.type.SocialEntityType;
import org.elteren.social.config.MixiConfig;

/**
 * Stand-in for the social sign-in library: Mixi login without calling Mixi.
 */
public class MixiService extends SocialService {

	public MixiService(MixiConfig config, String systemUrl) {
		super(SocialEntityType.MIXI, config);
	}
}
