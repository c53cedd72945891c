package org.elteren.user.logic.user;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.accessor.db.UserFollowAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserFollow;
import org.elteren.service.entity.param.Index;
import org.elteren.user.entity.result.LinkUser;
import org.elteren.user.entity.result.LinkUserCount;
import org.elteren.user.entity.result.LinkUserFollowFollowing;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method runs inside a Spring transaction.
 */
@Component
@Transactional
public class UserFollowFollowingLogic {
	
	// Fields:----------------------------------------------------------------------------------------------------------
		
	@Autowired
	private UserLogic userLogic;
	
	// Methods:---------------------------------------------------------------------------------------------------------
	
	/**
	 * Get the list of users followed by the given follower account.
	 * 
	 * @param loginUserId the login user ID.
	 * @param followerAccount the follower account.
	 * @param index the index.
	 * @return List of LinkUser
	 */
	public List<LinkUser> getFollowingLinkUserList(long loginUserId,
			String followerAccount, Index index) {
		// Returns null when the account is blank or unknown. The listed users are paged by index,
		// but the following flag is checked against everyone loginUserId follows, fetched with a
		// default Index.
		if (StringUtils.isNotBlank(followerAccount)) {
			User user = userLogic.getUserByAccount(followerAccount);
			long userId = 0;
			if (user != null)
				userId = user.getId();
			if (userId != 0) {
				List<Long> loginUserFollowingIdList = 
					getLoginUserFollowingUserIdList(loginUserId);
				List<Long> userFollowingIdList = getFollowingUserIdList(userId, index);
				List<LinkUser> result = new ArrayList<LinkUser>();
				for (Long followingUserId: userFollowingIdList) {
					LinkUser linkUser = userLogic.getLinkUserByUserId(followingUserId);
					if (loginUserFollowingIdList != null) { // Whether the logged in user follows this user
						linkUser.setFollowing(loginUserFollowingIdList
								.contains(followingUserId));
					} else {
						linkUser.setFollowing(false);
					}
					result.add(linkUser);
				}
				return result;
			}			
		}
		return null;
	}
	
	/**
	 * Returns null when the account is blank or unknown. The flag for each follower tells whether
	 * loginUserId follows it. A loginUserId of 0 forces it to false.
	 */
	public List<LinkUser> getFollowersUserList(long loginUserId,
			String followingAccount, Index index) {
		if (StringUtils.isNotBlank(followingAccount)) {
			User user = userLogic.getUserByAccount(followingAccount);
			long userId = 0;
			if (user != null)
				userId = user.getId();
			if (userId != 0) {
				List<Long> followerIdList = getFollowersUserIdList(userId,
						index);
				List<Long> loginUserFollowingIdList = getLoginUserFollowingUserIdList(loginUserId);
				List<LinkUser> result = new ArrayList<LinkUser>();
				for (Long followerUserId : followerIdList) {
					LinkUser linkUser = userLogic.getLinkUserByUserId(followerUserId);
					if (followerIdList != null && loginUserId != 0) {
						linkUser.setFollowing(loginUserFollowingIdList
								.contains(followerUserId));
					} else {
						linkUser.setFollowing(false);
					}
					result.add(linkUser);
				}
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Follow user by current user.
	 * 
	 * @param loginUserId the login user ID.
	 * @param candidateAccount the account which will be followed.
	 * @return true if the user can be followed, otherwise false.
	 */
	public boolean followUser(long loginUserId, String candidateAccount) {
		// Requires a positive loginUserId and refuses a self-follow by id. Any exception is
		// printed and reported as false.
		try {
			if (loginUserId > 0 && StringUtils.isNotBlank(candidateAccount)) {
				User candidateUser = userLogic.getUserByAccount(candidateAccount);
				if (candidateUser != null && loginUserId != candidateUser.getId()) {
					// The followed user comes first, then the follower.
					mergeLinkUserFollow(candidateUser.getId(), loginUserId);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Unfollow user by current user.
	 * 
	 * @param loginUserId the login user ID.
	 * @param candidateAccount the account which will be unfollowed.
	 * @return true if the user can be unfollowed, otherwise false.
	 */
	public boolean unFollowUser(long loginUserId, String candidateAccount) {
		// Returns true whenever the candidate exists, even if no follow row was there to delete.
		if (loginUserId > 0 && StringUtils.isNotBlank(candidateAccount)) {
			User candidateUser = userLogic.getUserByAccount(candidateAccount);
			if (candidateUser != null) {
				deleteLinkUserFollow(candidateUser.getId(), loginUserId);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Collect the following flag of an user in regard to the logind user and
	 * set the information to the incoming LinkUser object.
	 */
	public void setFollowingStatusForLinkUser(LinkUser linkUser, long loginUserId) {
		// The flag is left unchanged when there is no login, no user, or the user is unavailable.
		if (loginUserId > 0 && linkUser != null && linkUser.isAvailable()) {
			List<Long> loginUserFollowingIdList = getLoginUserFollowingUserIdList(loginUserId);
			if(loginUserFollowingIdList	!= null) {
				linkUser.setFollowing(loginUserFollowingIdList.contains(linkUser.getUserId()));				
			} else {
				linkUser.setFollowing(false);
			}
		}	
	}
	
	/**
	 * Get the follower count and following count of an account.
	 * 
	 * @param account the account whose follower and following counts are
	 *        collected.
	 * @return LinkUserCount object to hold the follower count and
	 *         following count.
	 */
	public LinkUserCount getUserListCounts(String account) {
		// Never null. For a blank or unknown account the counts keep LinkUserCount's defaults.
		LinkUserCount result = new LinkUserCount();
		if (StringUtils.isNotBlank(account)) {
			User user = userLogic.getUserByAccount(account);
			if (user != null) {
				long userId = user.getId();
				UserFollowAccessor userFollowAccessor = new UserFollowAccessor();
				int followersCount = userFollowAccessor
						.findFollowersCountByFollowingUserId(userId);
				int followingsCount = userFollowAccessor
						.findFollowingsCountByFollowerUserId(userId);
				
				// The main count shown is the follower count.
				result.setMainCount(followersCount);				
				result.setFollowerCount(followersCount);
				result.setFollowingCount(followingsCount);
			}
		}
		return result;
		
	}
	
	/**
	 * Get logged in user following list.
	 * 
	 * @param loginUserId The login user ID.
	 * @return user ID list.
	 */
	private List<Long> getLoginUserFollowingUserIdList(long loginUserId) {
		// Uses a default Index rather than the caller's paging.
		List<Long> userIdList = getFollowingUserIdList(loginUserId, new Index());
		return userIdList;
	}
	
	/**
	 * get following user list.
	 * 
	 * @param followerUserId The follower user ID.
	 * @param index The index.
	 * @return LinkUserFollowFollowing list.
	 */
	@SuppressWarnings("unused")
	private List<LinkUserFollowFollowing> getFollowingUserList(long followerUserId, Index index) {
		UserFollowAccessor userFollowAccessor = new UserFollowAccessor();
		List<UserFollow> userFollowList = userFollowAccessor
				.findFollowingsByFollowerUserId(followerUserId, index);
		return getLinkUserFollowListByUserFollowList(userFollowList);
	}
	
	private List<Long> getFollowingUserIdList(long followerUserId, Index index) {
		UserFollowAccessor userFollowAccessor = new UserFollowAccessor();
		List<UserFollow> userFollowList = userFollowAccessor
				.findFollowingsByFollowerUserId(followerUserId, index);
		List<Long> result = new ArrayList<Long>();
		// Expects the accessor to return a list, not null.
		for (UserFollow userFollow: userFollowList) {
			result.add(Long.valueOf(userFollow.getFollowingUser().getId()));
		}
		return result;
	}
	
	private List<Long> getFollowersUserIdList(long followingUserId, Index index) {
		UserFollowAccessor userFollowAccessor = new UserFollowAccessor();
		List<UserFollow> userFollowList = userFollowAccessor
				.findFollowersByFollowingUserId(followingUserId, index);
		List<Long> result = new ArrayList<Long>();
		for (UserFollow userFollow: userFollowList) {
			result.add(Long.valueOf(userFollow.getFollowerUser().getId()));
		}
		return result;
	}
	
	/**
	 * Does nothing when the pair already exists, so repeated follows never create a second row.
	 */
	public void mergeLinkUserFollow(long followingUserId, long followerUserId) {
		UserFollowAccessor userFollowAccessor = new UserFollowAccessor();
		UserFollow userFollow = userFollowAccessor.findUserFollow(
				followingUserId, followerUserId);
		if (userFollow == null) {
			userFollow = new UserFollow();
			User followingUser = userLogic.getUserById(followingUserId);
			User followerUser = userLogic.getUserById(followerUserId);
			userFollow.setFollowingUser(followingUser);
			userFollow.setFollowerUser(followerUser);
			userFollow.setUpdateDate(Calendar.getInstance().getTime());
			userFollowAccessor.merge(userFollow);
		}
	}
	
	/**
	 * Does nothing when the pair does not exist.
	 */
	public void deleteLinkUserFollow(long followingUserId, long followerUserId) {
		UserFollowAccessor userFollowAccessor = new UserFollowAccessor();
		UserFollow userFollow = userFollowAccessor.findUserFollow(
				followingUserId, followerUserId);
		if (userFollow != null) {
			userFollowAccessor.delete(userFollow);
		}
	}
	
	private List<LinkUserFollowFollowing> getLinkUserFollowListByUserFollowList(
			List<UserFollow> userFollowList) {
		List<LinkUserFollowFollowing> result = new ArrayList<LinkUserFollowFollowing>();
		for (UserFollow userFollow: userFollowList) {
			result.add(getLinkUserFollowByUserFollow(userFollow));
		}
		return result;
	}
	
	private LinkUserFollowFollowing getLinkUserFollowByUserFollow(UserFollow userFollow) {
		LinkUserFollowFollowing result = new LinkUserFollowFollowing();
		// A null UserFollow yields an empty result object rather than null.
		if (userFollow != null) {
			result.setFollowerUser(userLogic.getLinkUserByUserId(userFollow
					.getFollowerUser().getId()));
			result.setFollowingUser(userLogic.getLinkUserByUserId(userFollow
					.getFollowingUser().getId()));
		}
		return result;
	}
}
