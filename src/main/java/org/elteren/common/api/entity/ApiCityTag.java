package org.elteren.common.api.entity;

import java.util.List;

/**
 * A city tag: a tag with the city's prefecture, map coordinate and code. Its URL is a template
 * holding "{prefectureName}" and "{cityName}".
 */
public class ApiCityTag extends ApiTag {

	private List<ApiLangValue> displayNamePrefectures;
	private String coordinate;
	private String micCode;

	public List<ApiLangValue> getDisplayNamePrefectures() {
		return displayNamePrefectures;
	}

	public void setDisplayNamePrefectures(List<ApiLangValue> displayNamePrefectures) {
		this.displayNamePrefectures = displayNamePrefectures;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public String getMicCode() {
		return micCode;
	}

	public void setMicCode(String micCode) {
		this.micCode = micCode;
	}
}
