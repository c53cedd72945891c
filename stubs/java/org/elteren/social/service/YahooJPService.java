package org.elteren.social.service;

import org.elteren.social.common.type.SocialEntityType;
import org.elteren.social.config.YahooJPConfig;

/**
 * Stand-in for the social sign-in library: YahooJP login without calling YahooJP.
 */
public class YahooJPService extends SocialService {

	public YahooJPService(YahooJPConfig config, String systemUrl) {
		super(SocialEntityType.YAHOOJP, config);
	}
}
