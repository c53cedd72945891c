package org.elteren.social.entity;

/**
 * Stand-in for the social sign-in library (no provider is called): the signed-in person.
 */
public class SocialUser {

	private final String id;
	private final String fullName;
	private final String email;

	public SocialUser(String id, String fullName, String email) {
		this.id = id;
		this.fullName = fullName;
		this.email = email;
	}

	public String getId() {
		return id;
	}

	public String getFullName() {
		return fullName;
	}

	public String getEmail() {
		return email;
	}
}
