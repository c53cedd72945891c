/*
 * Maps one tag row: its name, category, creator and updater ids with their dates, and a delete
 * flag kept as a string. The id comes from the database identity column, so getId returns 0 on a
 * tag that has not been inserted yet.
 */
package org.elteren.service.entity.db;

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

import org.elteren.service.entity.type.TagCategory;

/**
 * A tag that users put on their profile (table tag).
 */
@Entity
@Table(name = "tag")
public class Tag {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private String name;

	/**
	 * Stored by constant name; TagCategory has the single constant NORMAL.
	 */
	@Enumerated(EnumType.STRING)
	private TagCategory category;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_date")
	private Date createDate;

	/**
	 * A plain user id rather than a join to User, so loading a tag loads no user.
	 */
	@Column(name = "creator_id")
	private long creatorId;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_date")
	private Date updateDate;

	@Column(name = "updater_id")
	private long updaterId;

	/**
	 * A string rather than a boolean; this class fixes no allowed values.
	 */
	@Column(name = "delete_flag")
	private String deleteFlag;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCategory(TagCategory category) {
		this.category = category;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdaterId(long updaterId) {
		this.updaterId = updaterId;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
}
