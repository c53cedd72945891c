/*
 * Maps one description of a user in one language code, with create and update dates and a delete
 * flag. The user is held as a plain id rather than a join, and the row id comes from the database
 * identity column. Only the language code and the text can be read back.
 */
package org.elteren.service.entity.db;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A user's description in one language (table user_description).
 */
@Entity
@Table(name = "user_description")
public class UserDescription {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	/**
	 * A plain id, so no User is loaded with the description.
	 */
	@Column(name = "user_id")
	private long userId;

	/**
	 * Free text; Language.getLanguage can map it to a Language, falling back to EN.
	 */
	@Column(name = "lang_code")
	private String langCode;

	private String description;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_date")
	private Date createDate;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_date")
	private Date updateDate;

	@Column(name = "delete_flag")
	private String deleteFlag;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getLangCode() {
		return langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
}
