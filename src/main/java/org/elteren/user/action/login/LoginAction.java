/*
 * Runs the social-provider login flow for a Struts2 action and hands the outcome back to a
 * consumer site. showUserLogin saves the consumer's redirect URL in the session. socialLogin sends
 * the browser to the provider. socialLoginCallBack then resolves or creates the local User and
 * either redirects back at once or detours through the account edit page. When it detours,
 * storeLoginDataOnSession leaves session attributes that redirectBackToConsumer, and the account
 * page handled by UserAction, read later. Most public methods answer by issuing a redirect
 * themselves and returning null or nothing, so Struts renders no view; "failed" is returned when
 * no redirect was made.
 */
package org.elteren.user.action.login;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.elteren.common.exception.LinkException;
import org.elteren.common.util.LinkCommonSocialUserAccountUtil;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.param.Index;
import org.elteren.social.common.type.ResponseStatus;
import org.elteren.social.common.type.SocialEntityType;
import org.elteren.social.common.type.SocialServiceExecutionResult;
import org.elteren.social.entity.SocialUser;
import org.elteren.user.action.AbstractUserAction;
import org.elteren.user.logic.common.RedirectLogic;
import org.elteren.user.logic.user.UserMessageLogic;
import org.elteren.user.login.logic.LoginLogic;
import org.elteren.user.system.util.CommonUtilAccessor;
import org.elteren.user.system.util.Constant;
import org.elteren.user.system.util.SystemProperties;
import org.springframework.beans.factory.annotation.Autowired;

public class LoginAction extends AbstractUserAction {

    private static final Logger LOGGER = Logger.getLogger(LoginAction.class);
    private static final long serialVersionUID = -3445679950829324884L;
    
    /**
     * Filled only by socialLoginCallBack; updateDb reads it, so updateDb may only run after a
     * non-null lookup.
     */
    private SocialUser socialUser;
    /**
     * Encrypted user or error response. It is built by setEncryptedConsumerUserResult, or bound
     * from the request for loginclose through setUser_result.
     */
    private String user_result;    

    @Autowired
    private LoginLogic loginLogic;
    
    @Autowired 
    private UserMessageLogic userMessageLogic;
    
    /**
     * Returns null after redirecting to the provider. A blank auth URL, or any exception while
     * resolving the type or URL, falls through to "failed".
     */
    public String socialLogin(){
        try {
            SocialEntityType entityType = SocialEntityType.getByValue(social_type);
            String authUrl = loginLogic.getSocialAuthUrl(entityType);
            if(StringUtils.isNotBlank(authUrl)){
                RedirectLogic.redirect(authUrl);
                return null;
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(),e);
        }
       
        return "failed";
    }    
    
    public String socialLoginCallBack(){
        
        try {
            
            // A null result means the provider step did not yield a user; handleLoginError then
            // records why.
            socialUser = loginLogic.getLoginUserInfo(instance_id);    
            SocialEntityType entityType = SocialEntityType.getByValue(social_type);
            if(socialUser != null){    
                // Replaces r with the URL saved by showUserLogin; it is null if that page was
                // never shown in this session.
                r = getStoredConsumerRedirectUrl();                
                User user = userLogic.getUserByOpenId(socialUser.getId(), entityType.getId());
                
                // First login with this provider identity: create the account, then force the
                // registration page before returning to the consumer.
                if(user == null){
                    
                    user = updateDb();     
                    redirectToUserRegistrationPage(user.getId(), user.getAccount());
                    return null;
                    
                }
                
                // Returning user who finished registration: encrypt the result into r, drop the
                // saved consumer URL, set cookies, then redirect.
                if(userLogic.isUserGoneThroughUserRegistrationPage(user)){
                    
                    prepareResponseUrl(user);
                    
                    //Removing Consumer
                    removeStoredConsumerRedirectUrl();
                    
                    //Set Cookies
                    updateLoginUserDetailsOnCookies(user_result);        
                    // Runs after the cookies are set and acts only if the login logic reports a
                    // logged-in user.
                    changeUserMessageHiddenStateToShow();
                    
                    RedirectLogic.redirect(r);
                    
                    return null;
                    
                }else{
                    // The account exists but registration was never completed, so the user is sent
                    // back to the edit page.
                    redirectToUserRegistrationPage(user.getId(), user.getAccount());
                    return null;
                }
                               
            }else{
                handleLoginError();
                return "failed";
            }            
            
        } catch (Exception e) {
            LOGGER.error(e.getMessage(),e);
        }
        
        return "failed";
    }
    
    /**
     * Clears the provider-side login state for instance_id and sends the browser to r; no view is
     * rendered.
     */
    public void socialLogOut(){
        loginLogic.removeSocialLoginInfo(instance_id);
        RedirectLogic.redirect(r);
    }


    
    /**
     * instance_id must be captured before setLoginUser(null) clears the login user, or
     * socialLogOut would get no instance. An empty r defaults to the context root, e.g. "/app"
     * becomes "/app/".
     */
    public void logOut() {
        if (CommonUtilAccessor.getLoginLogic().isUserLogin()) {
            instance_id = CommonUtilAccessor.getLoginLogic().getLoginUser().getInstnaceId();
        }
        CommonUtilAccessor.getLoginLogic().setLoginUser(null, false);
        if (StringUtils.isEmpty(r)) {
            String contextPath = ServletActionContext.getRequest().getContextPath();
            r = contextPath + "/";
        }
        socialLogOut();
    }
    
   
    
    /**
     * Finishes a login that detoured through the registration page, using the attributes written
     * by storeLoginDataOnSession. If any of those attributes is absent, toString throws; the
     * exception is only logged and no redirect is made. A stored user id of 0, written by
     * handleLoginError, leaves user null, so an error response is sent instead.
     */
    public void redirectBackToConsumer(){
        try {
          long userId = Long.parseLong(getRequest().getSession().getAttribute("current_user_id").toString());
          instance_id = getRequest().getSession().getAttribute("social_instance_id").toString();
          social_type = getRequest().getSession().getAttribute("social_type").toString();
          
          User user = null;
          
          if(userId != 0){
              user = userLogic.getUserById(userId);
          }
          
          // Must be read before the removal below, which deletes the same session attribute.
          r = getStoredConsumerRedirectUrl();          
          //Removing Consumer
          removeStoredConsumerRedirectUrl();
          removeStoredLoginDataFromSession();
          removeStoredErrorInforFromSession();
          removeStoredProviderErrorInforFromSession();          
          
          prepareResponseUrl(user);
          //Set Cookies
          updateLoginUserDetailsOnCookies(user_result);
          
          RedirectLogic.redirect(r);          
          
        } catch (Exception e) {
            LOGGER.error(e.getMessage(),e);
        }
        
    }
    
    /**
     * Checks the result string before handing off to the "redirect" result. Spaces are turned back
     * into '+' because form decoding turns a literal '+' into a space. The method returns
     * "redirect" only if parsing succeeds and both the error code and the error message are blank;
     * otherwise it returns "failed".
     */
    public String loginclose(){
        if(StringUtils.isNotBlank(user_result)){
            try {
                user_result=user_result.replace(" ","+");
                LinkCommonSocialUserAccountUtil util = LinkCommonSocialUserAccountUtil.LinkCommonSocialUserAccountUtilBuilder.createInstanse(user_result.trim());
                if(!StringUtils.isBlank(util.getErrorCode()) || !StringUtils.isBlank(util.getErrorMessage())) {
                    return "failed";
                }
            } catch (LinkException e) {
                LOGGER.error(e.getMessage(),e);
                return "failed";
            }
        }else{
            return "failed";
        }
        return "redirect";
    }

    /**
     * Saves the login state and sends the browser to /user/{account}/account. There r points to
     * the edit-redirect action that later returns control here. The encoded account is reused in
     * both the path and the login_user_account query value; for example "a b" becomes "a+b".
     */
    private void redirectToUserRegistrationPage(long userId, String account){
        
        storeLoginDataOnSession(userId, account);
        r = SystemProperties.getInstance().getUserLinkDataSystemUrl()+ "login/user_login_account_edit_redirect.action";
        try {
            account = URLEncoder.encode(account, "UTF-8");
            RedirectLogic.redirect(ServletActionContext.getRequest().getContextPath()+"/user/" + account
                    + "/account?r=" + r + "&login_user_account=" + account);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java runtime, so this branch is not reached in
            // practice.
            e.printStackTrace();
        }
        
    }   
    
    /**
     * Acts only when a login user is present and passes that user's id to the message logic.
     */
    private void changeUserMessageHiddenStateToShow(){
        if(CommonUtilAccessor.getLoginLogic().isUserLogin()){
            long loginUserId = CommonUtilAccessor.getLoginLogic().getLoginUser().getId();
            userMessageLogic.resetHiddenUserMessageList(loginUserId, new Index(1000));
        }
    }
    /**
     * Creates the local account from the social profile (name, email, provider id) and then calls
     * mergeUserImage with a null image.
     */
    private  User updateDb(){
        SocialEntityType entityType = SocialEntityType.getByValue(social_type); 
        User user=userLogic.createUser(entityType.getId(), socialUser.getFullName(), socialUser.getEmail(), socialUser.getId(), null);
        userLogic.mergeUserImage(user.getId(), null);
      return user;
    }
    
    /**
     * A null user yields an error response built from the error fields set by handleLoginError. If
     * encryption throws, the exception is logged and user_result keeps its previous value.
     */
    private void setEncryptedConsumerUserResult(User user){
        
        try {
            
            if(user != null){                
                user_result = userLogic.getEncryptedConsumerUserAccountRessponse(user, social_type, instance_id, true);                
            }else{                
                user_result = userLogic.getEncryptedConsumerErrorRessponse(super.getErrorCode(), super.getErrorDescription(), 
                        getProviderErrorCode(), getProviderErrorDescription());                
            }         
            
        } catch (Exception e) {
            LOGGER.error(e.getMessage(),e);
        }
    }
    
    /**
     * The order matters: user_result must be computed before it is appended to r.
     */
    private void prepareResponseUrl(User user){
        setEncryptedConsumerUserResult(user);            
        r = super.getConsumerRedirectUrlWithUserResult(r, user_result);        
    }
    
    /**
     * Stores information only when the provider result is FAIL. The user id 0 and the empty
     * account mark the session so that redirectBackToConsumer later builds an error response.
     */
    private void handleLoginError(){        
        SocialServiceExecutionResult result = loginLogic.getExecutionResult(instance_id);
        
        if(result.getResponseStatus() == ResponseStatus.FAIL){
            
            storeLoginDataOnSession(0, "");
            
            //Set Error Information              
            super.setErrorInformation(Constant.ErroCode.SOCIAL_LOGIN_ERROR_CODE,
                    Constant.ErroMessages.SOCIAL_LOGIN_ERROR_MESSAGE);
                        
            //Set Provider Error Information
            setProviderErrorInformation(result.getProviderErrorCode(), result.getProviderMessage());                        
            
            //Set System error message
            setErrorInformation(result.getSystemErrorCode(), result.getSystemMessage());
            
            
            storeProviderErrorInfoOnSession();
            storeErrorInfoOnSession();
        }      
        
    }
    
    /**
     * current_user_id is stored as a boxed Long. UserAction compares it with Long.equals, so the
     * stored type must stay Long. is_in_login_process is tested only for presence.
     */
    private void storeLoginDataOnSession(long userId, String account){        
        getRequest().getSession().setAttribute("current_user_id", userId);
        getRequest().getSession().setAttribute("social_instance_id", instance_id);
        getRequest().getSession().setAttribute("social_type", social_type);
        getRequest().getSession().setAttribute("is_in_login_process", true);
        getRequest().getSession().setAttribute("current_user_account", account);
    }
    
    /**
     * Removes exactly the keys set by storeLoginDataOnSession.
     */
    private void removeStoredLoginDataFromSession(){        
        getRequest().getSession().removeAttribute("current_user_id");
        getRequest().getSession().removeAttribute("social_instance_id");
        getRequest().getSession().removeAttribute("social_type");
        getRequest().getSession().removeAttribute("is_in_login_process");
        getRequest().getSession().removeAttribute("current_user_account");
    }
    
    /**
     * Saves r so that socialLoginCallBack and redirectBackToConsumer can return to the consumer
     * after the provider round trip.
     */
    private void storeConsumerRedirectUrl(){
        getRequest().getSession().setAttribute("consumer_redirect_url", r);
    }
    
    /**
     * Returns null when no URL was saved.
     */
    private String getStoredConsumerRedirectUrl(){
        
        Object redirectUrl = getRequest().getSession().getAttribute("consumer_redirect_url");
        
        if(redirectUrl != null){
            return redirectUrl.toString();
        }
        
        return null;
    }
    
    private void removeStoredConsumerRedirectUrl(){
        getRequest().getSession().removeAttribute("consumer_redirect_url");
    }
    
    
    /**
     * Stores the provider's own code and message, which are passed into the encrypted error
     * response next to the system error fields.
     */
    protected void setProviderErrorInformation(String providerErrorCode, String providerErrorDescription){        
        this.providerErrorCode = providerErrorCode;
        this.providerErrorDescription = providerErrorDescription;
    }
    
    /**
     * displays user login .
     * 
     * @return success.
     */
    public String showUserLogin() {
        // storing consumer r url into session
        storeConsumerRedirectUrl();

        // Storing the consumer URL must happen on this page view, before the provider round trip
        // replaces the request.
        super.setPageTitle(getText("user.linkdata.user.login.window.title"));
        return SUCCESS;
    }

    public String getUser_result() {
        return user_result;
    }

    /**
     * Struts binds the request parameter through this setter before loginclose runs.
     */
    public void setUser_result(String user_result) {
        this.user_result = user_result;
    }
}
