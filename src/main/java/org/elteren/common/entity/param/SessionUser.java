/*
 * Snapshot of the logged-in user stored as a session attribute. All identity fields are final and
 * set once by the constructor. Only the language can change afterwards. The class is Serializable
 * so that the session holding it can be written out by the servlet container.
 */
package org.elteren.common.entity.param;

import java.io.Serializable;

import org.elteren.service.entity.type.Language;

/**
 * The login user, kept in the HTTP session.
 */
public class SessionUser implements Serializable {

	/**
	 * The value is fixed, so a stored session written before a field change is still read back.
	 * Incompatible changes call for a new value.
	 */
	private static final long serialVersionUID = 1L;

	private final long id;
	private final String account;
	private final boolean admin;
	private final String name;
	private final String mail;
	private final String socialProvider;
	private final String instanceId;
	/**
	 * The only mutable field. It is null until setLanguage is called, since the constructor does
	 * not take it.
	 */
	private Language language;

	public SessionUser(long id, String account, boolean admin, String name, String mail, String socialProvider,
			String instanceId) {
		this.id = id;
		this.account = account;
		this.admin = admin;
		this.name = name;
		this.mail = mail;
		this.socialProvider = socialProvider;
		this.instanceId = instanceId;
	}

	public long getId() {
		return id;
	}

	public String getAccount() {
		return account;
	}

	public String getName() {
		return name;
	}

	public String getMail() {
		return mail;
	}

	/** The social login instance id. */
	public String getInstnaceId() {
		return instanceId;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}
}
