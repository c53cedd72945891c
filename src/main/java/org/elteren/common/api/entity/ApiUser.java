/*
 * User record for the exchange, with the JAXB root element apiUser. It adds an account, a mail
 * address, belongsTo text and social links to the shared entity fields.
 */
package org.elteren.common.api.entity;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A user of the user site, as handed to the other sites.
 */
@XmlRootElement
public class ApiUser extends ApiEntity {

	private String account;
	private String email;
	private String belongsTo;
	/**
	 * The stored list itself, null until set. A user with no links may therefore hold either null
	 * or an empty list.
	 */
	private List<ApiSns> snsList;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBelongsTo() {
		return belongsTo;
	}

	public void setBelongsTo(String belongsTo) {
		this.belongsTo = belongsTo;
	}

	public List<ApiSns> getSnsList() {
		return snsList;
	}

	public void setSnsList(List<ApiSns> snsList) {
		this.snsList = snsList;
	}
}
