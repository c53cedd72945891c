package org.elteren.user.entity.result;

/**
 * A text in one language, such as a user's name or description.
 */
public class LangValuePair {

	private String langCode;
	private String value;

	public String getLangCode() {
		return langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
