package org.elteren.service.entity.type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Languages of the sites, by their two-letter code. EN is the default.
 */
public enum Language {

	EN("en"), JA("ja");

	private final String code;

	private Language(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public static Language getDefault() {
		return EN;
	}

	/**
	 * The language of the code, ignoring case; an unknown or null code gives the default.
	 */
	public static Language getLanguage(String code) {
		Language language = find(code);
		return language != null ? language : getDefault();
	}

	public static List<Language> getLanguageList() {
		return new ArrayList<Language>(Arrays.asList(values()));
	}

	public static boolean hasLanguage(String code) {
		return find(code) != null;
	}

	private static Language find(String code) {
		for (Language language : values()) {
			if (language.code.equalsIgnoreCase(code)) {
				return language;
			}
		}
		return null;
	}
}
