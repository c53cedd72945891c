/*
 * Holds a user's tab counts for display, together with the tab they belong to.
 */
package org.elteren.user.entity.result;

import org.elteren.user.system.util.LinkUserTab;

/*
 * Entity class to display each user's tab count
 */

public class LinkUserTabCount {

  private int mainCount;
  
  private int createdCollaboratedCount;
  
  private int preferredCount;
  
  private LinkUserTab userTab;
  
  public int getMainCount() {
    return mainCount;
  }

  public void setMainCount(int mainCount) {
    this.mainCount = mainCount;
  }

  public int getCreatedCollaboratedCount() {
    return createdCollaboratedCount;
  }

  public void setCreatedCollaboratedCount(int createdCollaboratedCount) {
    this.createdCollaboratedCount = createdCollaboratedCount;
  }

  public int getPreferredCount() {
    return preferredCount;
  }

  public void setPreferredCount(int preferredCount) {
    this.preferredCount = preferredCount;
  }

  public LinkUserTab getUserTab() {
    return userTab;
  }

  public void setUserTab(LinkUserTab userTab) {
    this.userTab = userTab;
  }

  /**
   * Sums only the created/collaborated and preferred counts and leaves mainCount out; for example,
   * 3 and 2 give 5 whatever mainCount holds.
   */
  public int getTotalCount() {
    return createdCollaboratedCount + preferredCount;
  }
  
}
