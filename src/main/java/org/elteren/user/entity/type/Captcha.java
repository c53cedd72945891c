package org.elteren.user.entity.type;

/**
 * The captcha challenge and the answer a sender typed, bound from the message form.
 */
public class Captcha {

	private String challenge;
	private String response;

	public String getChallenge() {
		return challenge;
	}

	public void setChallenge(String challenge) {
		this.challenge = challenge;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}
}
