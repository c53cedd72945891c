package org.elteren.social.service;

import org.elteren.social.common.type.SocialEntityType;
import org.elteren.social.config.FaceBookConfig;

/**
 * Stand-in for the social sign-in library: FaceBook login without calling FaceBook.
 */
public class FaceBookService extends SocialService {

	public FaceBookService(FaceBookConfig config, String systemUrl) {
		super(SocialEntityType.FACEBOOK, config);
	}
}
