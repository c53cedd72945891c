/*
 * Reads, deletes and saves one user's social network URL rows, matching them through the User
 * association's id rather than a plain user id column.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.UserSns;

/**
 * Reads and writes users' social network URLs (table user_sns).
 */
public class UserSnsAccessor extends AbstractAccessor {

	public List<UserSns> getByUserId(long userId) {
		// s.user.id follows the ManyToOne join to User; rows come back in id order.
		return list("SELECT s FROM UserSns s WHERE s.user.id = ?1 ORDER BY s.id", UserSns.class, null, userId);
	}

	public void deleteByUserId(long userId) {
		execute("DELETE FROM UserSns s WHERE s.user.id = ?1", userId);
	}

	public void merge(UserSns sns) {
		save(sns);
	}
}
