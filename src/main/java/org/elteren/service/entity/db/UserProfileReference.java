/*
 * Maps one publication listed on a user's profile: author, title, journal title, issue, volume and
 * page, URL and a note. The key, referenceId, is a database identity column and is also the order
 * in which UserProfileReferenceAccessor lists a user's references. The user is held as a plain id
 * rather than a join.
 */
package org.elteren.service.entity.db;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A publication a user lists on the profile (table user_profile_reference). The reference id is
 * the key: 0 for a new reference.
 */
@Entity
@Table(name = "user_profile_reference")
public class UserProfileReference {

	/**
	 * Unlike the other identity keys in these entities, this one has a setter, so a caller can
	 * point an object at an existing row before it is merged.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "reference_id")
	private long referenceId;

	@Column(name = "user_id")
	private long userId;

	private String author;

	private String title;

	@Column(name = "journal_title")
	private String journalTitle;

	/**
	 * An int, so an issue or volume that is never set stays 0, not null.
	 */
	@Column(name = "journal_issue")
	private int journalIssue;

	@Column(name = "journal_volume")
	private int journalVolume;

	/**
	 * A string, unlike issue and volume, so any page text is accepted.
	 */
	@Column(name = "journal_page")
	private String journalPage;

	private String url;

	private String note;

	public long getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(long referenceId) {
		this.referenceId = referenceId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getJournalTitle() {
		return journalTitle;
	}

	public void setJournalTitle(String journalTitle) {
		this.journalTitle = journalTitle;
	}

	public int getJournalIssue() {
		return journalIssue;
	}

	public void setJournalIssue(int journalIssue) {
		this.journalIssue = journalIssue;
	}

	public int getJournalVolume() {
		return journalVolume;
	}

	public void setJournalVolume(int journalVolume) {
		this.journalVolume = journalVolume;
	}

	public String getJournalPage() {
		return journalPage;
	}

	public void setJournalPage(String journalPage) {
		this.journalPage = journalPage;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
