package org.elteren.social.common.type;

/**
 * Stand-in for the social sign-in library (no provider is called): the login providers. The
 * social_type value of a provider is its name in any case, e.g. "facebook".
 */
public enum SocialEntityType {
	FACEBOOK(1),
	YAHOOJP(2),
	MIXI(3),
	LIVEDOOR(4),
	TWITTER(5),
	GOOGLE(6);

	private final int id;

	private SocialEntityType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * The provider named by the value, or null when none is.
	 */
	public static SocialEntityType getByValue(String value) {
		for (SocialEntityType type : values()) {
			if (type.name().equalsIgnoreCase(value)) {
				return type;
			}
		}
		return null;
	}
}
