package org.elteren.service.entity.type;

/**
 * Who may see a piece of data; the values are the stored access levels.
 */
public enum SecurityLevel {

	PUBLIC("public"), PRIVATE("private");

	private final String value;

	private SecurityLevel(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
