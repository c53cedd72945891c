package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.UserProfileReference;
import org.elteren.service.entity.param.Index;

/**
 * Reads and writes users' profile references (table user_profile_reference).
 */
public class UserProfileReferenceAccessor extends AbstractAccessor {

	public List<UserProfileReference> findByUserId(long userId, Index index) {
		return list("SELECT r FROM UserProfileReference r WHERE r.userId = ?1 ORDER BY r.referenceId",
				UserProfileReference.class, index, userId);
	}

	/**
	 * Inserts a reference with id 0, otherwise updates the reference of that id.
	 */
	public void merge(UserProfileReference reference) {
		save(reference);
	}
}
