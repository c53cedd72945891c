/*
 * Finds a social login account by the pair of provider id and the user id at that provider, taking
 * the first matching row.
 */
package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.UserOpenId;

/**
 * Reads users' social login accounts (table user_open_id).
 */
public class UserOpenIdAccessor extends AbstractAccessor {

	public UserOpenId findByProviderIdAndProviderUserId(int providerId, String providerUserId) {
		// ?1 binds providerId and ?2 binds providerUserId, in argument order.
		return first("SELECT o FROM UserOpenId o WHERE o.providerId = ?1 AND o.providerUserId = ?2", UserOpenId.class,
				providerId, providerUserId);
	}
}
