package org.elteren.common.entity.type;

import org.elteren.service.entity.param.mail.MailUser;

/**
 * A mail user of the sites, with the language code of the user.
 */
public class LinkMailUser extends MailUser {

	private final String langCode;

	public LinkMailUser(String name, String email, String langCode) {
		super(name, email);
		this.langCode = langCode;
	}

	public String getLangCode() {
		return langCode;
	}
}
