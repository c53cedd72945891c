package org.elteren.social.common.type;

/**
 * Stand-in for the social sign-in library (no provider is called): the outcome of a login. The
 * stand-in has no provider errors, so the error fields are always empty.
 */
public class SocialServiceExecutionResult {

	private final ResponseStatus responseStatus;

	public SocialServiceExecutionResult(ResponseStatus responseStatus) {
		this.responseStatus = responseStatus;
	}

	public ResponseStatus getResponseStatus() {
		return responseStatus;
	}

	public String getProviderErrorCode() {
		return null;
	}

	public String getProviderMessage() {
		return null;
	}

	public String getSystemErrorCode() {
		return null;
	}

	public String getSystemMessage() {
		return null;
	}
}
