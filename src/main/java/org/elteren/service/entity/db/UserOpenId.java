/*
 * Maps one link from a user id to an account at a social login provider: the provider id, that
 * provider's user id and a secret string. Only the user id can be read back; UserOpenIdAccessor
 * looks rows up by the provider pair.
 */
package org.elteren.service.entity.db;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The account of a user at a social login provider (table user_open_id).
 */
@Entity
@Table(name = "user_open_id")
public class UserOpenId {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	@Column(name = "user_id")
	private long userId;

	@Column(name = "provider_id")
	private int providerId;

	@Column(name = "provider_user_id")
	private String providerUserId;

	/**
	 * Write-only through this class: there is no getter.
	 */
	private String secret;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setProviderId(int providerId) {
		this.providerId = providerId;
	}

	public void setProviderUserId(String providerUserId) {
		this.providerUserId = providerUserId;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}
}
