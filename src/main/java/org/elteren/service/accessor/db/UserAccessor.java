package org.elteren.service.accessor.db;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserOpenId;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

/**
 * Reads and writes users (table users).
 */
public class UserAccessor extends AbstractAccessor {

	public User findByUserId(long id) {
		return read(em -> em.find(User.class, id));
	}

	public User findByUserAccount(String account) {
		return first("SELECT u FROM User u WHERE u.account = ?1", User.class, account);
	}

	/**
	 * The user whose mail verification code this is.
	 */
	public User findUserByUuId(String uuid) {
		return first("SELECT u FROM User u WHERE u.uuid = ?1", User.class, uuid);
	}

	/**
	 * Every user with this mail address, ignoring case; an empty list when there is none.
	 */
	public List<User> findUsersByMail(String mail) {
		return list("SELECT u FROM User u WHERE LOWER(u.mail) = LOWER(?1) ORDER BY u.id", User.class, null, mail);
	}

	/**
	 * The users of these ids in the given order (by id when no sort field is given), paged by the
	 * index. The sort field is a property of User.
	 */
	public List<User> findByUserIdList(List<Long> ids, Index index, String sortField, SortOrder sortOrder) {
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<User>();
		}
		String orderBy = getOrderBy(User.class, "u", StringUtils.isBlank(sortField) ? "id" : sortField, sortOrder);
		return list("SELECT u FROM User u WHERE u.id IN ?1" + orderBy, User.class, index, ids);
	}

	/**
	 * Inserts a new user (setting its id) or updates a stored one, stamping its update date.
	 */
	public void merge(User user) {
		user.setUpdateDate(new Date());
		save(user);
	}

	/**
	 * Stores the open id of the user.
	 */
	public void merge(User user, UserOpenId openId) {
		openId.setUserId(user.getId());
		save(openId);
	}

	/**
	 * The number of all users; the sort does not change it.
	 */
	public int getUserListCount(String sortField, SortOrder sortOrder) {
		return count("SELECT COUNT(u) FROM User u");
	}

	/**
	 * All users in the given order, paged by the index. The sort field is a property of User.
	 */
	public List<User> getUserList(String sortField, SortOrder sortOrder, Index index) {
		return list("SELECT u FROM User u" + getOrderBy(User.class, "u", sortField, sortOrder), User.class, index);
	}
}
