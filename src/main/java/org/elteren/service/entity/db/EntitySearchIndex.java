/*
 * Maps one search index row that ties an entity kind and id to its words, popularity and update
 * date. Callers fill it through the setters; only the type and entity id can be read back. The id
 * comes from the database identity column on insert, so it is 0 on a new row.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.elteren.service.entity.type.SystemEntityType;

/**
 * The search index row of one entity of any site (table entity_search_index): its index words
 * separated by single spaces, tag words carrying the tag prefix.
 */
@Entity
@Table(name = "entity_search_index")
public class EntitySearchIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	@Enumerated(EnumType.STRING)
	private SystemEntityType type;

	@Column(name = "entity_id")
	private long entityId;

	/**
	 * Write-only through this class: there is no getter for the words.
	 */
	private String words;

	/**
	 * An int, while User keeps popularity as a long.
	 */
	private int popularity;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_date")
	private Date updateDate;

	public SystemEntityType getType() {
		return type;
	}

	public void setType(SystemEntityType type) {
		this.type = type;
	}

	public long getEntityId() {
		return entityId;
	}

	public void setEntityId(long entityId) {
		this.entityId = entityId;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
