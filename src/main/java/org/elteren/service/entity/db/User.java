/*
 * Maps one users row: account, mail and its verification status, language code, uuid, url,
 * affiliation, counters, admin flag, dates and a delete flag. The mail status and both access
 * levels are plain strings, so nothing here checks them against MailStatus or SecurityLevel. The
 * id comes from the database identity column and is 0 until the row is inserted. UserFollow,
 * UserSns and UserTag refer to this entity through ManyToOne joins.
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

import org.elteren.service.entity.type.Admin;

/**
 * A registered user (table users). The mail status holds a MailStatus name, the access levels
 * "public" or "private".
 */
@Entity
@Table(name = "users")
public class User {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private String account;

	private String mail;

	/**
	 * Free text; Language.getLanguage maps an unknown or null code to EN.
	 */
	@Column(name = "lang_code")
	private String langCode;

	/**
	 * Holds a MailStatus name as text; MailStatus.getStatus returns null for anything that is not
	 * an exact constant name.
	 */
	@Column(name = "mail_status")
	private String mailStatus;

	private String uuid;

	private String url;

	/**
	 * The download count and popularity have no setters, so they only ever hold what the stored
	 * row holds.
	 */
	@Column(name = "download_count")
	private int downloadCount;

	/**
	 * A long here, while EntityMaster and EntitySearchIndex keep popularity as an int.
	 */
	private long popularity;

	/**
	 * Meant to hold a SecurityLevel value such as "public", but any string is accepted.
	 */
	@Column(name = "mail_access_level")
	private String mailAccessLevel;

	@Column(name = "belonging_to")
	private String belongingTo;

	@Column(name = "belonging_to_access_level")
	private String belongingToAccessLevel;

	/**
	 * Stored by constant name, YES or NO; with no setter, this class cannot change admin rights.
	 */
	@Enumerated(EnumType.STRING)
	private Admin admin;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_date")
	private Date createDate;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_date")
	private Date updateDate;

	/**
	 * A string flag, not a boolean; its values are not fixed by this class.
	 */
	@Column(name = "delete_flag")
	private String deleteFlag;

	public long getId() {
		return id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getLangCode() {
		return langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	public String getMailStatus() {
		return mailStatus;
	}

	public void setMailStatus(String mailStatus) {
		this.mailStatus = mailStatus;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public long getPopularity() {
		return popularity;
	}

	public String getMailAccessLevel() {
		return mailAccessLevel;
	}

	public void setMailAccessLevel(String mailAccessLevel) {
		this.mailAccessLevel = mailAccessLevel;
	}

	public String getBelongingTo() {
		return belongingTo;
	}

	public void setBelongingTo(String belongingTo) {
		this.belongingTo = belongingTo;
	}

	public String getBelongingToAccessLevel() {
		return belongingToAccessLevel;
	}

	public void setBelongingToAccessLevel(String belongingToAccessLevel) {
		this.belongingToAccessLevel = belongingToAccessLevel;
	}

	public Admin getAdmin() {
		return admin;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
}
