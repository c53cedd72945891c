package org.elteren.social.service;

import org.elteren.social.common.type.SocialEntityType;
import org.elteren.social.config.LiveDoorConfig;

/**
 * Stand-in for the social sign-in library: LiveDoor login without calling LiveDoor.
 */
public class LiveDoorService extends SocialService {

	public LiveDoorService(LiveDoorConfig config, String systemUrl) {
		super(SocialEntityType.LIVEDOOR, config);
	}
}
