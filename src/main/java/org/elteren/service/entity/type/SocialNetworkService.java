package org.elteren.service.entity.type;

/**
 * Social networks a user can link from the profile, with their ids.
 */
public enum SocialNetworkService {

	FACEBOOK(1), TWITTER(2), GOOGLE_PLUS(3), LINKEDIN(4), GITHUB(5);

	private final int id;

	private SocialNetworkService(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * The service with this id, or null for an unknown id.
	 */
	public static SocialNetworkService getById(int id) {
		for (SocialNetworkService service : values()) {
			if (service.id == id) {
				return service;
			}
		}
		return null;
	}
}
