/*
 * Maps one tag placed on a user's profile as ManyToOne joins to User and Tag, with the date and id
 * of the user who added it. Only the tag can be read back.
 */
package org.elteren.service.entity.db.idea;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.db.User;

/**
 * A tag on a user's profile (table user_tag).
 */
@Entity
@Table(name = "user_tag")
public class UserTag {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	@ManyToOne
	@JoinColumn(name = "user_id")
	private User user;

	@ManyToOne
	@JoinColumn(name = "tag_id")
	private Tag tag;

	/**
	 * The column is created_date, unlike the create_date used by the other tables.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "created_date")
	private Date createdDate;

	/**
	 * A plain id, not a join; it is kept apart from user, the profile the tag is on, so the two
	 * may differ.
	 */
	@Column(name = "created_user_id")
	private long createdUserId;

	public void setUser(User user) {
		this.user = user;
	}

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public void setCreatedUserId(long createdUserId) {
		this.createdUserId = createdUserId;
	}
}
