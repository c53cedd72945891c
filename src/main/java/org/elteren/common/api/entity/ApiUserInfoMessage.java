/*
 * JAXB root element for one message to a user. The text is given per language, beside an int code
 * and an int status whose values are not interpreted here.
 */
package org.elteren.common.api.entity;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A message shown to a user on the other sites, with its text in each language.
 */
@XmlRootElement
public class ApiUserInfoMessage {

	private long id;
	private int code;
	private int status;
	/**
	 * The user is held twice: as the plain id here and as the optional full ApiUser below. No code
	 * links the two, so whoever sets one must keep the other matching.
	 */
	private long userId;
	private ApiUser user;
	private List<ApiLangValue> message;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public ApiUser getUser() {
		return user;
	}

	public void setUser(ApiUser user) {
		this.user = user;
	}

	public List<ApiLangValue> getMessage() {
		return message;
	}

	public void setMessage(List<ApiLangValue> message) {
		this.message = message;
	}
}
