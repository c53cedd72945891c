package org.elteren.service.util;

/**
 * Thrown when an image file is missing or cannot be read.
 */
public class ImageNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public ImageNotFoundException(String message) {
		super(message);
	}

	public ImageNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
