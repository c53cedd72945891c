/*
 * Carries one bibliographic reference on a user's profile: author, titles, journal issue, volume
 * and page, URL and note, plus the owning user. getEmptyObjectOfMe builds a placeholder that
 * LinkUser.getProfileReferences puts in a list with no real entries. isMeEmpty tells such
 * placeholders apart by looking only at the author.
 */
package org.elteren.user.entity.result;

/*
 * Entity class for Profile Reference.
 */
public class LinkUserProfileReference {

  private long referenceId;

  private LinkUser user;

  private String author;

  private String title;

  private String journalTitle;

  private int journalIssue;

  private int journalVolume;

  /**
   * Stored as text, while issue and volume are ints that are 0 when unset.
   */
  private String journalPage;

  private String url;

  private String note;

  public long getReferenceId() {
    return referenceId;
  }

  public void setReferenceId(long referenceId) {
    this.referenceId = referenceId;
  }

  public LinkUser getUser() {
    return user;
  }

  public void setUser(LinkUser user) {
    this.user = user;
  }

  public String getAuthor() {
    return author;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getJournalTitle() {
    return journalTitle;
  }

  public void setJournalTitle(String journalTitle) {
    this.journalTitle = journalTitle;
  }

  public int getJournalIssue() {
    return journalIssue;
  }

  public void setJournalIssue(int journalIssue) {
    this.journalIssue = journalIssue;
  }

  public int getJournalVolume() {
    return journalVolume;
  }

  public void setJournalVolume(int journalVolume) {
    this.journalVolume = journalVolume;
  }

  public String getJournalPage() {
    return journalPage;
  }

  public void setJournalPage(String journalPage) {
    this.journalPage = journalPage;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  // Creates a reference with all fields blank.
  public static LinkUserProfileReference getEmptyObjectOfMe(){
    final LinkUserProfileReference linkUserProfRef = new LinkUserProfileReference();
    // With an author of "", isMeEmpty() is true: LinkUser.getProfileReferences shows it only in
    // place of an empty list, and updateUserProfileReference does not store it.
    linkUserProfRef.setAuthor("");
    linkUserProfRef.setJournalIssue(0);
    linkUserProfRef.setNote("");
    linkUserProfRef.setJournalPage("");
    linkUserProfRef.setReferenceId(0);
    linkUserProfRef.setTitle("");
    linkUserProfRef.setUrl("");
    // A new LinkUser on each call, so getUser() on a placeholder is non-null but holds default
    // values, such as userId 0.
    LinkUser user = new LinkUser();
    linkUserProfRef.setUser(user);
    linkUserProfRef.setJournalVolume(0);
    linkUserProfRef.setJournalTitle("");
    return linkUserProfRef;
  }
  
  /**
   * Only the author is checked: a reference with a title but a null or "" author counts as empty,
   * and one with just an author does not.
   */
  public boolean isMeEmpty() {
    if(this.author == null || this.author.equals("")) {
      return true;
    }
    // Else, return false.
    return false;
  }
}
