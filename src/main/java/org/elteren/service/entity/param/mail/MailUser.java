/*
 * Pairs a display name with a mail address for a sender or receiver; both are set at construction
 * and can be changed later.
 */
package org.elteren.service.entity.param.mail;

/**
 * A mail sender or receiver: name and address.
 */
public class MailUser {

	private String name;
	private String email;

	public MailUser(String name, String email) {
		this.name = name;
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
