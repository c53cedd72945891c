/*
 * Maps one social network link of a user: a ManyToOne join to User, the network stored by constant
 * name, and the page URL. UserSnsAccessor finds and deletes these rows through user.id.
 */
package org.elteren.service.entity.db;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.elteren.service.entity.type.SocialNetworkService;

/**
 * The URL of a user's page on a social network (table user_sns).
 */
@Entity
@Table(name = "user_sns")
public class UserSns {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	/**
	 * Joined on user_id and fetched eagerly by the JPA default for ManyToOne.
	 */
	@ManyToOne
	@JoinColumn(name = "user_id")
	private User user;

	/**
	 * Stored by name rather than by SocialNetworkService.getId, so renaming a constant breaks
	 * existing rows while changing an id does not.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "sns_type")
	private SocialNetworkService snsType;

	@Column(name = "sns_url")
	private String snsUrl;

	public void setUser(User user) {
		this.user = user;
	}

	public SocialNetworkService getSnsType() {
		return snsType;
	}

	public void setSnsType(SocialNetworkService snsType) {
		this.snsType = snsType;
	}

	public String getSnsUrl() {
		return snsUrl;
	}

	public void setSnsUrl(String snsUrl) {
		this.snsUrl = snsUrl;
	}
}
