/*
 * Holds one user's profile for display: identity, per-language names and descriptions, mail and
 * its visibility, dates, tags, profile references and SNS entries. Several getters do more than
 * return a field. getName and getDescription pick text for the preferred language of the current
 * action context and cache it in a field. getProfileReferences prunes its list in place, and the
 * URL getters build links from the system base URL. The account, mail, uuid and deleteFlag getters
 * turn null into "" on first read, and the date accessors copy on the way in and out.
 */
package org.elteren.user.entity.result;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.type.Language;
import org.elteren.service.entity.type.MailStatus;
import org.elteren.user.entity.type.UserDataAccessLevel;
import org.elteren.user.system.util.LinkUserActionContext;
import org.elteren.user.system.util.SystemProperties;

public class LinkUser {
  /**
   * Also forms the last path segment of getUserImageUrl.
   */
  private long userId;

  private boolean admin;

  private List<LangValuePair> nameList;

  private String mail;
  // Access level of email. represented by @UserDataAccessLevel.
  private String mailAccessLevel;

  private MailStatus mailStatus;

  // Belonging(Organization, Company ...) organization.
  private String belongingTo;

  // Rights of organization. represented by @UserDataAccessLevel.
  private String belongingToAccessLevel;

  private String uuid;

  private Language language;

  private String url;

  private String imageFile;

  private int downloadCount;

  private List<LangValuePair> descriptionList;

  private Date createDate;

  private Date updateDate;

  private String deleteFlag;

  private boolean following;

  private boolean available;
  private String account;
  /**
   * Cache for getName: once it is non-empty, getName returns it without reading nameList, so later
   * list changes or a different preferred language do not show until setName replaces it.
   */
  private String name;
  /**
   * Cache for getDescription, filled the same way; a blank value makes the next call search
   * descriptionList again.
   */
  private String description;
  private long popularity;
  // Tags separated by "@#".
  private String tags;

  private List<LinkUserSns> userSnsList;
  
  
  private List<LinkUserProfileReference> profileReferences;

  /**
   * Used as a regex by String.split in getTagsAsList; neither character is special in a regex, so
   * it splits on the literal two-character sequence.
   */
  public final static String USER_TAG_SEPARATOR = "@#";

  public long getUserId() {
    return userId;
  }

  public void setUserId(long userId) {
    this.userId = userId;
  }

  public String getAccount() {
    // Writes "" back into the field, so after this call the field is no longer null.
    if(account == null){
      account = "";
    }
    return account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public boolean isAdmin() {
    return admin;
  }

  public void setAdmin(boolean admin) {
    this.admin = admin;
  }

  /*
   * Return name which matches prefered language. 
   * If the prefered language is not registered, return name of default lang.
   * If the default language is not registered, return first name in the array. If the array is empty, return blank.
   */
  public String getName() {
    if(StringUtils.isEmpty(name)) {
      // If the name in array is not set, return blank.
      if(this.nameList == null) {
        return "";
      }
      if(this.nameList.isEmpty()) {
        return "";
      }
      
      // Get prefered name string.
      Language language = LinkUserActionContext.getPreferedLanguage();
      name = getNameByLanguage(language);
      if(StringUtils.isBlank(name)) {
        // The name in prefered language is not set. Then get name in default language.
        name = getNameByLanguage(Language.getDefault());
      }
      if(StringUtils.isBlank(name)) {
        // Returns first name.
        name = nameList.get(0).getValue();
      }
    }
    return name;
  }

  /**
   * Returns the value of the first pair whose code equals the language's code, so with duplicate
   * codes the earlier pair wins; gives "" when none matches.
   */
  private String getNameByLanguage(Language language){
    if(nameList == null || nameList.isEmpty()){
      return "";
    }
    for(LangValuePair pair : nameList) {
      if(language.getCode().equals(pair.getLangCode())){
        return pair.getValue();
      }
    }
    return "";
  }
  /**
   * Creates and keeps an empty list on first access, so callers can add to the result and the
   * additions stay attached to this object.
   */
  public List<LangValuePair> getNameList() {
    if(nameList == null){
      nameList = new ArrayList<LangValuePair>();
    }
    return nameList;
  }

  public void setNameList(List<LangValuePair> nameList) {
    this.nameList = nameList;
  }

  public String getMail() {
    if(mail == null){
      mail = "";
    }
    return mail;
  }

  public void setMail(String mail) {
    this.mail = mail;
  }

  /**
   * Gives the mail only when the status is SUCCESS; unlike getMail it reads the field directly, so
   * an unset mail gives null even then.
   */
  public String getMailConfirmed(){
    if(getMailStatus() == null){
      return "";
    }
    if(getMailStatus() == MailStatus.SUCCESS){
      return mail;
    }  
    return "";
  }
  
  public MailStatus getMailStatus() {
    return mailStatus;
  }

  public void setMailStatus(MailStatus mailStatus) {
    this.mailStatus = mailStatus;
  }

  public String getUuid() {
    if(uuid == null){
      uuid = "";
    }
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public Language getLanguage() {
    return language;
  }

  public void setLanguage(Language language) {
    this.language = language;
  }

  /**
   * Falls back to the default language's code when no language is set.
   */
  public String getLangCode() {
    if(language != null) {
      return language.getCode();
    } else {
      return Language.getDefault().getCode();
    }
  }

  public void setLangCode(String langCode) {
    this.language = Language.getLanguage(langCode);
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public boolean isImageFileExist(){
    if(getImageFile() == null){
      return false;
    } else {
      // Strips the PNG data-URI prefix first, so a value holding only "data:image/png;base64,"
      // counts as no image.
      return StringUtils.isNotBlank(getImageFile().replace("data:image/png;base64,", ""));
    }
  }
  public String getImageFile() {
    return imageFile;
  }

  public void setImageFile(String imageFile) {
    this.imageFile = imageFile;
  }

  public int getDownloadCount() {
    return downloadCount;
  }

  public void setDownloadCount(int downloadCount) {
    this.downloadCount = downloadCount;
  }

  /**
   * Same selection and caching as getName, but it tests for blank rather than empty, so a
   * whitespace-only cached description triggers a new search.
   */
  public String getDescription() {
    if (StringUtils.isBlank(description)) {
      // No descriptions registered, return blank.
      if (descriptionList == null || descriptionList.isEmpty()) {
        return "";
      }
      Language language = LinkUserActionContext.getPreferedLanguage();
      description = getDescriptionByLanguage(language);
      if (StringUtils.isBlank(description)) {
        description = getDescriptionByLanguage(Language.getDefault());
      }
      if (StringUtils.isBlank(description)) {
        description = descriptionList.get(0).getValue();
      }
    }
    return description;
  }

  private String getDescriptionByLanguage(Language language) {
    // Assumes descriptionList is non-null; getDescription checks that before calling.
    if (descriptionList.isEmpty()) {
      return "";
    }
    for (LangValuePair pair : descriptionList) {
      if (language.getCode().equals(pair.getLangCode())) {
        return pair.getValue();
      }
    }
    return "";
  }


  /**
   * Unlike getNameList, this can return null when no list was set.
   */
  public List<LangValuePair> getDescriptionList() {
    return descriptionList;
  }

  public void setDescriptionList(List<LangValuePair> descriptionList) {
    this.descriptionList = descriptionList;
  }

  public Date getCreateDate() {
    if(createDate == null) {
      return null;
    }
    // Returns a copy, so a caller changing the Date does not alter this object; the setters copy
    // for the same reason.
    return (Date) createDate.clone();
  }

  public void setCreateDate(Date createDate) {
    if(createDate == null) {
      this.createDate = null;
    } else {
      this.createDate = (Date) createDate.clone();
    }
  }

  public Date getUpdateDate() {
    if(updateDate == null){
      return null;
    }
    return (Date) updateDate.clone();
  }

  public void setUpdateDate(Date updateDate) {
    if(updateDate == null) {
      this.updateDate = null;
    } else {
      this.updateDate = (Date)updateDate.clone();
    }
  }

  /**
   * @return the deleteFlag
   */
  public String getDeleteFlag() {
    if(deleteFlag == null) {
      deleteFlag = "";
    }
    return deleteFlag;
  }

  /**
   * @param deleteFlag the deleteFlag to set
   */
  public void setDeleteFlag(String deleteFlag) {
    this.deleteFlag = deleteFlag;
  }

  /**
   * @return the following
   */
  public boolean isFollowing() {
    return following;
  }

  /**
   * @param following the following to set
   */
  public void setFollowing(boolean following) {
    this.following = following;
  }

  public boolean isAvailable() {
    return available;
  }

  public void setAvailable(boolean available) {
    this.available = available;
  }

  @Override
  public String toString() {
    // Calling getName here can fill the name cache as a side effect.
    return "LinkUser [userId=" + userId + ", account=" + account  + ", name=" + getName() + "]";
  }

  public String getBelongingTo() {
    return belongingTo;
  }

  public void setBelongingTo(String belongingTo) {
    this.belongingTo = belongingTo;
  }

  public String getBelongingToAccessLevel() {
    return belongingToAccessLevel;
  }

  public void setBelongingToAccessLevel(String belongingToAccessLevel) {
    this.belongingToAccessLevel = belongingToAccessLevel;
  }

  public String getMailAccessLevel() {
    return mailAccessLevel;
  }

  public void setMailAccessLevel(String mailAccessLevel) {
    this.mailAccessLevel = mailAccessLevel;
  }

  /**
   * True only when belongingTo is set and its level string equals the PUBLIC level's type.
   */
  public boolean canShowBelonging(){
    if(belongingTo != null && belongingToAccessLevel != null
        && belongingToAccessLevel.equals( UserDataAccessLevel.PUBLIC.getType() ) ){
      return true;
    } else {
      return false;
    }
  }

  /**
   * Checks only the level, not whether a mail is present.
   */
  public boolean canShowEmail(){
    if(mailAccessLevel != null && mailAccessLevel.equals(UserDataAccessLevel.PUBLIC.getType())){
      return true;
    } else {
      return false;
    }
  }
  
  public List<LinkUserProfileReference> getProfileReferences() {
    // A null or empty list is replaced by one placeholder whose author is "", so a view always
    // gets a row. Otherwise null entries and entries with an empty author are removed in place
    // from the stored list, and a list left empty gets the placeholder again, so every call gives
    // the same rows.
    if(this.profileReferences == null || this.profileReferences.size() == 0) {
      // Get empty model object.
      this.profileReferences = new ArrayList<LinkUserProfileReference>();
      this.profileReferences.add(LinkUserProfileReference.getEmptyObjectOfMe());
    } else {
      Iterator<LinkUserProfileReference> it = this.profileReferences.iterator();
      while(it.hasNext()) {
        LinkUserProfileReference profileRef = it.next();
        if(profileRef == null || StringUtils.isEmpty(profileRef.getAuthor())) {
          it.remove();
        }
      }
      if (this.profileReferences.isEmpty()) {
        this.profileReferences.add(LinkUserProfileReference.getEmptyObjectOfMe());
      }
    }
    return profileReferences;
  }

  public void setProfileReferences(List<LinkUserProfileReference> profileReferences) {
    this.profileReferences = profileReferences;
  }

  
  public String getUserImageUrl() {
    // For example, userId 42 gives the base URL followed by "user/image/42".
    final String imageUrl = SystemProperties.getInstance().getUserLinkDataSystemUrl() + "user/image/" + this.getUserId();
    return imageUrl;
  }

  public String getUserNoImageUrl() {
    final String imageUrl = SystemProperties.getInstance().getUserLinkDataSystemUrl() + "img/no-user-image.png";
    return imageUrl;
  }
  
  public long getPopularity() {
    return popularity;
  }

  public void setPopularity(long popularity) {
    this.popularity = popularity;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setDescription(String description) {
    this.description = description;
  }
  
  public String getUserAccountUrl() {
    final String url = SystemProperties.getInstance().getUserLinkDataSystemUrl() + "user/" + this.account;
    return url;
  }
  
  public String getTags() {
    return tags;
  }

  public void setTags(String tags) {
    this.tags = tags;
  }

  /**
   * Example: "a@#b" gives [a, b]. Because split drops trailing empty parts, "a@#" gives [a], and
   * "@#" gives an empty array that falls through to the empty list below. A leading separator
   * keeps a leading "" entry.
   */
  public List<String> getTagsAsList() {
    if (StringUtils.isNotBlank(tags)) {
      String[] eachTags = tags.split(USER_TAG_SEPARATOR);
      if (eachTags.length > 0) {
        List<String> tagList = new ArrayList<String>();
        for (String eachTag : eachTags) {
          tagList.add(eachTag);
        }
        return tagList;
      }
    }
    // A new list on each call, so changes to it do not reach tags.
    return new ArrayList<String>();
  }
  
  public List<LinkUserSns> getUserSnsList() {
    return userSnsList;
  }

  public void setUserSnsList(List<LinkUserSns> userSnsList) {
    this.userSnsList = userSnsList;
  }
  
}
