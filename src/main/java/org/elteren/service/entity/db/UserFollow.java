/*
 * Maps one follow link as two ManyToOne joins to User plus an update date. Each setter writes its
 * own join column, so swapping them reverses who follows whom.
 */
package org.elteren.service.entity.db;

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

/**
 * One user following another (table user_follow): the follower user follows the following user.
 */
@Entity
@Table(name = "user_follow")
public class UserFollow {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	/**
	 * Joined on following_user_id; under the JPA default for ManyToOne, this User is fetched
	 * eagerly along with the follow.
	 */
	@ManyToOne
	@JoinColumn(name = "following_user_id")
	private User followingUser;

	/**
	 * Joined on follower_user_id.
	 */
	@ManyToOne
	@JoinColumn(name = "follower_user_id")
	private User followerUser;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_date")
	private Date updateDate;

	public User getFollowingUser() {
		return followingUser;
	}

	public void setFollowingUser(User followingUser) {
		this.followingUser = followingUser;
	}

	public User getFollowerUser() {
		return followerUser;
	}

	public void setFollowerUser(User followerUser) {
		this.followerUser = followerUser;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
