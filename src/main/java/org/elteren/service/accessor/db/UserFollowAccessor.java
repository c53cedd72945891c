package org.elteren.service.accessor.db;

import java.util.List;

import org.elteren.service.entity.db.UserFollow;
import org.elteren.service.entity.param.Index;

/**
 * Reads and writes who follows whom (table user_follow).
 */
public class UserFollowAccessor extends AbstractAccessor {

	public int findFollowersCountByFollowingUserId(long followingUserId) {
		return count("SELECT COUNT(f) FROM UserFollow f WHERE f.followingUser.id = ?1", followingUserId);
	}

	public int findFollowingsCountByFollowerUserId(long followerUserId) {
		return count("SELECT COUNT(f) FROM UserFollow f WHERE f.followerUser.id = ?1", followerUserId);
	}

	/**
	 * The follows of the follower user, i.e. whom that user follows.
	 */
	public List<UserFollow> findFollowingsByFollowerUserId(long followerUserId, Index index) {
		return list("SELECT f FROM UserFollow f WHERE f.followerUser.id = ?1 ORDER BY f.id", UserFollow.class, index,
				followerUserId);
	}

	/**
	 * The follows of the following user, i.e. who follows that user.
	 */
	public List<UserFollow> findFollowersByFollowingUserId(long followingUserId, Index index) {
		return list("SELECT f FROM UserFollow f WHERE f.followingUser.id = ?1 ORDER BY f.id", UserFollow.class, index,
				followingUserId);
	}

	public UserFollow findUserFollow(long followingUserId, long followerUserId) {
		return first("SELECT f FROM UserFollow f WHERE f.followingUser.id = ?1 AND f.followerUser.id = ?2",
				UserFollow.class, followingUserId, followerUserId);
	}

	public void merge(UserFollow follow) {
		save(follow);
	}

	public void delete(UserFollow follow) {
		remove(follow);
	}
}
