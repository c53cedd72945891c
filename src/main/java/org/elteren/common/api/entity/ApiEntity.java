/*
 * Abstract base of the exchanged records. Every JAXB-bound subclass inherits these properties.
 * Because the class is @XmlTransient, JAXB writes them as the subclass's own child elements and
 * maps no type of its own for this class. Each getter returns the stored list or Date object
 * itself, not a copy, so a caller that changes the returned value changes this record.
 */
package org.elteren.common.api.entity;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Fields shared by the entities the sites exchange through their consumer APIs: users, works,
 * apps and ideas.
 */
@XmlTransient
public abstract class ApiEntity {

	/**
	 * A primitive long, so a record whose id was never set reports 0.
	 */
	private long id;
	/**
	 * Holds one ApiLangValue per language. It is null until set. Nothing here stops two entries
	 * with the same language code.
	 */
	private List<ApiLangValue> names;
	/**
	 * Uses the same per-language pairing as names, and is kept as a separate list.
	 */
	private List<ApiLangValue> descriptions;
	private String url;
	private String entityUrl;
	private String entityImageUrl;
	private String entityNoImageUrl;
	/**
	 * An int here, whereas CommonUserResult keeps popularity as a long.
	 */
	private int popularity;
	/**
	 * JAXB writes a java.util.Date as an xs:dateTime text value.
	 */
	private Date createdDate;
	private Date updatedDate;
	/**
	 * Typed as ApiTag. Subclasses such as ApiIdea keep further tag lists beside this one.
	 */
	private List<ApiTag> tags;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public List<ApiLangValue> getNames() {
		return names;
	}

	public void setNames(List<ApiLangValue> names) {
		this.names = names;
	}

	public List<ApiLangValue> getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(List<ApiLangValue> descriptions) {
		this.descriptions = descriptions;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getEntityUrl() {
		return entityUrl;
	}

	public void setEntityUrl(String entityUrl) {
		this.entityUrl = entityUrl;
	}

	public String getEntityImageUrl() {
		return entityImageUrl;
	}

	public void setEntityImageUrl(String entityImageUrl) {
		this.entityImageUrl = entityImageUrl;
	}

	public String getEntityNoImageUrl() {
		return entityNoImageUrl;
	}

	public void setEntityNoImageUrl(String entityNoImageUrl) {
		this.entityNoImageUrl = entityNoImageUrl;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public Date getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(Date updatedDate) {
		this.updatedDate = updatedDate;
	}

	public List<ApiTag> getTags() {
		return tags;
	}

	public void setTags(List<ApiTag> tags) {
		this.tags = tags;
	}
}
