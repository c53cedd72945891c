/*
 * A thin wrapper over AbstractAccessor for a user's description rows: it lists them by user id in
 * id order, removes all of a user's rows with one JPQL delete, and saves a single row.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.UserDescription;

/**
 * Reads and writes users' descriptions (table user_description).
 */
public class UserDescriptionAccessor extends AbstractAccessor {

	public List<UserDescription> findByUserId(long userId) {
		return list("SELECT d FROM UserDescription d WHERE d.userId = ?1 ORDER BY d.id", UserDescription.class, null, userId);
	}

	public void deleteByUserId(long userId) {
		execute("DELETE FROM UserDescription d WHERE d.userId = ?1", userId);
	}

	public void merge(UserDescription description) {
		save(description);
	}
}
