/*
 * Serializable tag whose equality and hash use only id and name; url, coordinates and micCode are
 * carried along but ignored, so two tags differing only there are equal and collapse to one in a
 * HashSet.
 */
package org.elteren.user.entity.result;

import java.io.Serializable;
import java.util.Objects;

/**
 * A tag or city tag of a result, named in one language. Two tags are equal when their ids and
 * names are.
 */
public class Tag implements Serializable {

	private static final long serialVersionUID = -4034826386306447128L;

	private long id;
	private String name;
	private String url;
	private String coordinates;
	private String micCode;

	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so equals(null) returns false without a separate check.
		if (!(obj instanceof Tag)) {
			return false;
		}
		Tag other = (Tag) obj;
		// Objects.equals makes two null names match, so same-id tags without names are equal.
		return id == other.id && Objects.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}

	public String getMicCode() {
		return micCode;
	}

	public void setMicCode(String micCode) {
		this.micCode = micCode;
	}
}
