/*
 * Serves user profile pages and the AJAX checks behind the account form. Access to an account is
 * granted in one of two ways. Either the logged-in user owns the account, or the session still
 * carries the login-process markers that LoginAction writes before its registration page, and the
 * account matches. updateUserAccountInfo saves the edits and redirects to r. Outside that login
 * process, it first builds an encrypted user response, rewrites the redirect URL for the possibly
 * changed account name and refreshes the cookies. The JSON endpoints write a small object through
 * setStream and return "json"; prepare fills the client dictionary and the page title.
 */
package org.elteren.user.action.user;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.common.exception.LinkException;
import org.elteren.service.entity.type.Admin;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.user.action.AbstractUserAction;
import org.elteren.user.entity.result.Dictionary;
import org.elteren.user.entity.result.LinkUser;
import org.elteren.user.entity.type.AccessLevel;
import org.elteren.user.entity.type.UserDataAccessLevel;
import org.elteren.user.entity.type.UserPreDefinedTag;
import org.elteren.user.logic.common.RedirectLogic;
import org.elteren.user.logic.tag.UserTagLogic;
import org.elteren.user.logic.user.UserFollowFollowingLogic;
import org.elteren.user.system.util.CommonUtilAccessor;
import org.elteren.user.system.util.LinkUserActionContext;
import org.elteren.user.system.util.ServletUtil;
import org.elteren.user.system.util.SystemProperties;
import org.springframework.beans.factory.annotation.Autowired;

public class UserAction extends AbstractUserAction {

    private static final Logger LOGGER = Logger.getLogger(UserAction.class);

    private static final long serialVersionUID = -6589664489088620384L;
    /**
     * Account name bound from the request; most handlers and the ownership checks operate on it.
     */
    protected String account;
    /**
     * Loaded by showUserAccount, or bound from the submitted form for updateUserAccountInfo.
     */
    protected LinkUser currentUser;
    private String login_user_account;
    private String mailAuthCode;

    private String email;
    /**
     * 0 means no id was supplied; userImage then skips the lookup.
     */
    private long userId;
    private File userImage;
    private List<AccessLevel> accessLevel;

    @Autowired
    private UserFollowFollowingLogic userFollowFollowingLogic;
    
    @Autowired 
    private UserTagLogic userTagLogic;

    /**
     * The base preparation runs first, then the message keys the account form needs, then the
     * title.
     */
    @Override
    public void prepare() {
        super.prepare();        
        prepareDictionary();
        preparePageTitle();            
    }   

    /**
     * The stream receives one of "success", "error" or "notLogin"; the method returns "json" in
     * every case, including when no user is logged in.
     */
    public String followUser() {
        
        JSONObject obj = new JSONObject();


        if (CommonUtilAccessor.getLoginLogic().isUserLogin()) {
            long loginUserId = CommonUtilAccessor.getLoginLogic().getLoginUser().getId();
            boolean result = userFollowFollowingLogic.followUser(loginUserId,account);

            if (result) {
                setStream(obj, "success");
            } else {
                setStream(obj, "error");
            }
        } else {
            setStream(obj, "notLogin");
        }        

        return "json";
    }
    
    public String unFollowUser(){
        JSONObject obj = new JSONObject();
        
        if (CommonUtilAccessor.getLoginLogic().isUserLogin()) {
            long loginUserId = CommonUtilAccessor.getLoginLogic().getLoginUser().getId();
            boolean result = userFollowFollowingLogic.unFollowUser(loginUserId,account);
            if(result){
                setStream(obj, "success");
            }else{
                setStream(obj, "error");
            }
        }else{
            setStream(obj, "notLogin");
        }
        
        return "json";
    }

    /**
     * Returns "failed" for a blank account, an account the caller may not see, or a user who is
     * missing or not available. The Referer header is used as r only when the request gave no r.
     */
    public String showUserAccount() {
        if(StringUtils.isNotBlank(account)){            
            if (isAccountBelongsToLoginUser(account)
                    || isCurrentLoginProcessAccountIsSame(account)) {
                String refererUrl = getRequest().getHeader("referer");    
                if (StringUtils.isBlank(r)&&StringUtils.isNotBlank(refererUrl)) {                
                    r = refererUrl;
                }            
                currentUser = userLogic.getLinkUserByAccount(account);
                // Adds the tag key before the availability check, so it is added even when the
                // page then fails.
                addUserPredefinedTagsKeys();            
                if(currentUser != null && currentUser.isAvailable()){    
                    super.prepareUserMessageSenderUIContent(currentUser);
                    return SUCCESS;
                }            
            }            
        }
        return "failed";
    }

    /**
     * Proceeds only if the logged-in user owns currentUser. Otherwise the session must be in the
     * login process for the same account and hold that user's id. Long.equals matches because
     * LoginAction stores that id as a Long. When the check fails nothing is saved and no redirect
     * is written.
     */
    public void updateUserAccountInfo() {
        String mailSubject = getText("user.linkdata.common.account.content.mail.verify.mail.subject"); 
        try {
            
            if (currentUser != null
                    && (isAccountBelongsToLoginUser(currentUser.getUserId()) || (isCurrentLoginProcessAccountIsSame(account)
                            && Long.valueOf(currentUser.getUserId()).equals(getRequest().getSession().getAttribute("current_user_id"))))) {
                userLogic.updateUserAccountDetails(currentUser, userImage,mailSubject, isInLoginProcess());
                // During the login process the redirect goes straight to r, the edit-redirect
                // action that LoginAction.redirectBackToConsumer serves. Outside it, the consumer
                // response and cookies are rebuilt here.
                if (!isInLoginProcess()) {
                    Admin admin = null;
                    if (currentUser.isAdmin()) {
                        admin = Admin.YES;
                    } else {
                        admin = Admin.NO;
                    }
                    String userResult = userLogic.getEncryptedConsumerUserAccountRessponse(currentUser.getUserId(),
                            currentUser.getName(), currentUser.getMail(), currentUser.getAccount(),
                            currentUser.getLangCode(), social_type, admin, instance_id, false);
                    // Rewrites r to point at the account's possibly new name before the encrypted
                    // result is appended.
                    r = getModifiedUserLinkDataAccountRedirectUrl(r, currentUser.getAccount());
                    r = super.getConsumerRedirectUrlWithUserResult(r, userResult);
                    updateLoginUserDetailsOnCookies(userResult);
                }
                RedirectLogic.redirect(r);
            } 
            
        } catch (Exception e) {
            LOGGER.error(e.getMessage(),e);
        }        
        
    }

    /**
     * Reports whether the account name may be used by userId; the answer comes from userLogic and
     * is written under "available".
     */
    public String checkUserAccount() {
        JSONObject obj = new JSONObject();
        boolean outcome = userLogic.isAccountBelongsOnlyToUser(userId, account);
        if (outcome) {
            obj.put("available", true);
        } else {
            obj.put("available", false);
        }
        setStream(obj, "success");
        return "json";
    }

    public String checkUserAccountForAlphaNumericOnly() {
        JSONObject obj = new JSONObject();
        // \w+ accepts only letters, digits and underscore, at least one. "abc_1" passes; "ab-c"
        // and "" fail. account must be non-null, since Pattern.matcher throws on null.
        Pattern pattern = Pattern.compile("^(\\w+)$");

        Matcher matcher = pattern.matcher(account);
        if (matcher.matches()) {
            obj.put("available", true);
        } else {
            obj.put("available", false);
        }

        setStream(obj, "success");
        return "json";
    }

    /**
     * Reports whether the email is usable for userId and writes the answer under "available", like
     * the account check.
     */
    public String userEmailExists() {
        JSONObject obj = new JSONObject();
        boolean outCome = userLogic.isEmailAddressBelongsOnlyToUser(email, userId);
        if (outCome) {
            obj.put("available", true);
        } else {
            obj.put("available", false);
        }
        setStream(obj, "success");
        return "json";
    }

    /**
     * Rebuilds the list on every call, public before private, and also stores it in the
     * accessLevel field.
     */
    public List<AccessLevel> getAccessLevelList() {
        accessLevel = new ArrayList<AccessLevel>();
        AccessLevel publicLevel = new AccessLevel();
        publicLevel.setCode(UserDataAccessLevel.PUBLIC.getType());
        publicLevel.setDisplayName(getText("user.linkdata.account.data.access.level.public"));

        AccessLevel privateLevel = new AccessLevel();
        privateLevel.setCode(UserDataAccessLevel.PRIVATE.getType());
        privateLevel.setDisplayName(getText("user.linkdata.account.data.access.level.private"));

        accessLevel.add(publicLevel);
        accessLevel.add(privateLevel);

        return accessLevel;
    }

    /**
     * Falls back to the bundled placeholder image under the webapp root when no id was given or no
     * image is stored.
     */
    public String userImage() {
        String result = "";
        if (userId != 0) {
            result = userLogic.getUserImageBase64ByUserId(userId);
        }
        if (StringUtils.isBlank(result)) {
            File file = new File(ServletUtil.getRealPath(), "img/no-user-image.png");
            setInputStreamFromFile(file);
        } else {
            setInputStreamFromBase64(result);
        }

        return "image";
    }
    
    /**
     * A blank account reports true without sending anything. A LinkException reports false.
     */
    public String resendUserVerificationEmail(){
        JSONObject obj = new JSONObject();
        if(StringUtils.isNotBlank(account)){
            String mailSubject = getText("user.linkdata.common.account.content.mail.verify.mail.subject"); 
            try {
                userLogic.resendUserFerificationEmail(account, mailSubject);
                
                obj.put("result", true);
            } catch (LinkException e) {
                obj.put("result", false);
                e.printStackTrace();
            }            
        }else{
            obj.put("result", true);
        }
        setStream(obj);
        return "json";
    }    
    
    /**
     * Both a blank code and a failed verification end with the same error message and "failed".
     */
    public String verifyUserEmail(){
        if(StringUtils.isNotBlank(mailAuthCode)){
            boolean result = userLogic.verifyUserProfileEmail(mailAuthCode);
            if(result){
                setMessage(getText("user.linkdata.mail.verification.success.message"));
                return SUCCESS;
            }
        }
        
        setMessage(getText("user.linkdata.mail.verification.error.message"));
        
        return "failed";
    }
    
    
    /**
     * Requires a positive id that equals the logged-in user's id; any user id of 0 or below never
     * matches.
     */
    private boolean isAccountBelongsToLoginUser(long userId) {
        if (userId > 0) {
            if (CommonUtilAccessor.getLoginLogic().isUserLogin()) {
                long loginUserId = CommonUtilAccessor.getLoginLogic().getLoginUser().getId();
                if (userId == loginUserId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Trims the given account but compares it case-sensitively. The login-process check below
     * ignores case.
     */
    private boolean isAccountBelongsToLoginUser(String account) {
        if (StringUtils.isNotBlank(account)) {
            if (CommonUtilAccessor.getLoginLogic().isUserLogin()) {                
                String loginAccount =  CommonUtilAccessor.getLoginLogic().getLoginUser().getAccount();                
                if(StringUtils.isNotBlank(loginAccount) && account.trim().equals(loginAccount)){
                    return true;
                }
            }
        }
        return false;
    }    

    /**
     * Keeps the last path segment of r and rebuilds the URL around the encoded account. For
     * example, r ".../user/old/account" with account "new" becomes base + "user/new/account". A
     * blank r, or one with no slash, returns redirectUrl unchanged. The slash is searched in the r
     * field, not in the parameter.
     */
    private String getModifiedUserLinkDataAccountRedirectUrl(String redirectUrl, String userAccount) {
        if (StringUtils.isNotBlank(r)) {
            int lastSlashIndex = r.lastIndexOf("/");
            if (lastSlashIndex != -1) {
                String entityContextPart = r.substring(lastSlashIndex);
                userAccount = super.getUrlEncodedString(userAccount);
                redirectUrl = SystemProperties.getInstance().getUserLinkDataSystemUrl() + "user/"
                        + userAccount + entityContextPart;
            }
        }
        return redirectUrl;
    }

    /**
     * Only the attribute's presence matters; its value is ignored.
     */
    private boolean isInLoginProcess() {
        Object value = getRequest().getSession().getAttribute("is_in_login_process");
        if (value != null) {
            return true;
        }
        return false;
    }
    
    /**
     * Expects a non-null argument, since it is trimmed. It matches only while the login process is
     * active, ignoring case, e.g. "Alice" equals "alice".
     */
    private boolean isCurrentLoginProcessAccountIsSame(String currentAccount) {
        Object value = getRequest().getSession().getAttribute("current_user_account");
        if (value != null) {
            return isInLoginProcess() && value.toString().equalsIgnoreCase(currentAccount.trim());
        }
        return false;
    }

    /**
     * Only the "en" and "ja" languages receive a display name; for other languages the key gets no
     * entry.
     */
    private void addUserPredefinedTagsKeys() {
        String key = Dictionary.genKey("user.pre.defined.tag.connoisseur");
        if (LinkUserActionContext.getPreferedLanguage().getCode()
                .equals("en")) {
            Dictionary.add(key, UserPreDefinedTag.CONNOISSEUR.getEnDisplayName());
        } else if (LinkUserActionContext.getPreferedLanguage().getCode()
                .equals("ja")) {
            Dictionary.add(key, UserPreDefinedTag.CONNOISSEUR.getJaDisplayName());
        }
    }
    
    /**
     * These keys are exposed so the account form's client-side validation can show localized
     * messages.
     */
    private void prepareDictionary() {
        addToDictionary("user.linkdata.account.form.available.message");
        addToDictionary("user.linkdata.account.form.not.available.message");
        addToDictionary("user.linkdata.account.form.enter.valid.account.message");
        addToDictionary("user.linkdata.account.form.email.not.available.message");
        addToDictionary("user.linkdata.account.form.accout.not.alphanumeric.message");
        addToDictionary("user.linkdata.account.form.image.size.exeeded");
    } 
    
    /**
     * Sets the title only when a user is already loaded and available.
     */
    protected void preparePageTitle(){
        if(currentUser  != null && currentUser.isAvailable()){
            setPageTitle(currentUser.getName());
        }
    }
    
    protected long getUserIdByAccount(){
        return userLogic.getUserIdByAccount(account);
    }
    
    

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public LinkUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(LinkUser currentUser) {
        this.currentUser = currentUser;
    }

    public List<AccessLevel> getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(List<AccessLevel> accessLevel) {
        this.accessLevel = accessLevel;
    }

    public String getLogin_user_account() {
        return login_user_account;
    }

    public void setLogin_user_account(String login_user_account) {
        this.login_user_account = login_user_account;
    }

    public File getUserImage() {
        return userImage;
    }

    public void setUserImage(File userImage) {
        this.userImage = userImage;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
    
    public String getMailAuthCode() {
        return mailAuthCode;
    }

    public void setMailAuthCode(String mailAuthCode) {
        this.mailAuthCode = mailAuthCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    
    
    /**
     * A blank sortOrder defaults to DESCENDING; otherwise the string is mapped by
     * SortOrder.getValue.
     */
    protected SortOrder getSortOrderEnum(){
        if(StringUtils.isNoneBlank(sortOrder)){
            return SortOrder.getValue(sortOrder);
        }
        return SortOrder.DESCENDING;
    }

}
