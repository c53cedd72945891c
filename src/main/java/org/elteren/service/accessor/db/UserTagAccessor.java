package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.idea.UserTag;

/**
 * Reads and writes the tags on users' profiles (table user_tag).
 */
public class UserTagAccessor extends AbstractAccessor {

	public List<UserTag> findByUserId(long userId) {
		return list("SELECT t FROM UserTag t WHERE t.user.id = ?1 ORDER BY t.id", UserTag.class, null, userId);
	}

	public void merge(UserTag userTag) {
		save(userTag);
	}

	public void delete(UserTag userTag) {
		remove(userTag);
	}
}
