package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.UserMessage;
import org.elteren.service.entity.param.Index;

/**
 * Reads and writes users' information messages (table user_message).
 */
public class UserMessageAccessor extends AbstractAccessor {

	/**
	 * The user's message of this type code, or null.
	 */
	public UserMessage findUserMessageByCode(int code, long userId) {
		return first("SELECT m FROM UserMessage m WHERE m.code = ?1 AND m.userId = ?2 ORDER BY m.id", UserMessage.class,
				code, userId);
	}

	public void deleteById(long id, long userId) {
		execute("DELETE FROM UserMessage m WHERE m.id = ?1 AND m.userId = ?2", id, userId);
	}

	public void merge(UserMessage message) {
		save(message);
	}

	/**
	 * The user's messages of this status whose code is one of the codes; null or no codes means
	 * any code.
	 */
	public List<UserMessage> findUserMessageListByStatusCodeFillter(int status, long userId, List<Integer> codes,
			Index index) {
		if (codes == null || codes.isEmpty()) {
			return findUserMessageListByStatus(status, userId, index);
		}
		return list("SELECT m FROM UserMessage m WHERE m.status = ?1 AND m.userId = ?2 AND m.code IN ?3 ORDER BY m.id",
				UserMessage.class, index, status, userId, codes);
	}

	public List<UserMessage> findUserMessageListByStatus(int status, long userId, Index index) {
		return list("SELECT m FROM UserMessage m WHERE m.status = ?1 AND m.userId = ?2 ORDER BY m.id",
				UserMessage.class, index, status, userId);
	}
}
