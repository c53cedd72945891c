package org.elteren.social.common.type;

/**
 * Stand-in for the social sign-in library (no provider is called): the status of a login.
 */
public enum ResponseStatus {
	SUCCESS,
	FAIL
}
