/*
 * Looks up, deletes and saves one user's name rows through the inherited query helpers; names come
 * back ordered by their row id.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.UserName;

/**
 * Reads and writes users' names (table user_name).
 */
public class UserNameAccessor extends AbstractAccessor {

	public List<UserName> findByUserId(long userId) {
		// No paging Index is passed here, unlike the profile reference listing.
		return list("SELECT n FROM UserName n WHERE n.userId = ?1 ORDER BY n.id", UserName.class, null, userId);
	}

	public void deleteByUserId(long userId) {
		execute("DELETE FROM UserName n WHERE n.userId = ?1", userId);
	}

	public void merge(UserName name) {
		save(name);
	}
}
