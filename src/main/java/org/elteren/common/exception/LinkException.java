package org.elteren.common.exception;

/**
 * Checked exception of the shared library: a failure that the calling action reports or logs.
 */
public class LinkException extends Exception {

	private static final long serialVersionUID = 1L;

	public LinkException(String message) {
		super(message);
	}

	public LinkException(String message, Throwable cause) {
		super(message, cause);
	}
}
