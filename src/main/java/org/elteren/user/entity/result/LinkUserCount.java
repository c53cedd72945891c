/*
 * Holds three int counts for the user tab and nothing else; each reads 0 until its setter is
 * called, and the getters return exactly what was set.
 */
package org.elteren.user.entity.result;

/**
 * Counts of the user tab: users, followers and followed users.
 */
public class LinkUserCount {

	private int mainCount;
	private int followerCount;
	private int followingCount;

	public int getMainCount() {
		return mainCount;
	}

	public void setMainCount(int mainCount) {
		this.mainCount = mainCount;
	}

	public int getFollowerCount() {
		return followerCount;
	}

	public void setFollowerCount(int followerCount) {
		this.followerCount = followerCount;
	}

	public int getFollowingCount() {
		return followingCount;
	}

	public void setFollowingCount(int followingCount) {
		this.followingCount = followingCount;
	}
}
