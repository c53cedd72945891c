/*
 * Pairs two LinkUser objects as one follow relation, one in the following role and one in the
 * follower role; both are null until set.
 */
package org.elteren.user.entity.result;

public class LinkUserFollowFollowing {
  private LinkUser followingUser;
  private LinkUser followerUser;
  public LinkUser getFollowingUser() {
    return followingUser;
  }
  public void setFollowingUser(LinkUser followingUser) {
    this.followingUser = followingUser;
  }
  public LinkUser getFollowerUser() {
    return followerUser;
  }
  public void setFollowerUser(LinkUser followerUser) {
    this.followerUser = followerUser;
  }
}
