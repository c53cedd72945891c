/*
 * Pairs a language code with a text. Lists of these carry the multilingual names, descriptions and
 * messages of the other records.
 */
package org.elteren.common.api.entity;

/**
 * A text in one language.
 */
public class ApiLangValue {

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
