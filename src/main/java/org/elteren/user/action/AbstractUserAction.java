/*
 * Builds on the base action to support social login and messaging to a user.
 * updateLoginUserDetailsOnCookies parses an encoded user result string. Only when that result
 * carries no error code and no error message does it build a SessionUser through
 * getSessionUserFromRequest and pass it to the login logic. Provider error details are kept in the
 * HTTP session beside the base class's error keys. prepareUserMessageSenderUIContent fills
 * mailMessage with sender details and captcha HTML for the message form.
 */
package org.elteren.user.action;

import net.tanesha.recaptcha.ReCaptcha;
import net.tanesha.recaptcha.ReCaptchaFactory;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.entity.param.SessionUser;
import org.elteren.common.exception.LinkException;
import org.elteren.common.util.LinkCommonSocialUserAccountUtil;
import org.elteren.service.entity.type.Admin;
import org.elteren.service.entity.type.Language;
import org.elteren.user.entity.result.LinkMail;
import org.elteren.user.entity.result.LinkUser;
import org.elteren.user.logic.user.UserLogic;
import org.elteren.user.system.util.CommonUtilAccessor;
import org.elteren.user.system.util.SystemProperties;
import org.springframework.beans.factory.annotation.Autowired;

public class AbstractUserAction extends AbstractAction {

    /**
     * serial version UID
     */
    private static final long serialVersionUID = 8006906434037813548L;

    protected String r;

    protected String social_type;

    protected String instance_id;
    
    protected String providerErrorCode;

    protected String providerErrorDescription;
    
    protected String systemErrorCode;

    protected String systemErrorDescription;

    private LinkMail mailMessage;
    
    @Autowired
    protected UserLogic userLogic;

    /**
     * Uses the keys provider_error_code and provider_error_message, not the base error_code and
     * error_message, so provider and general errors can sit in the session together.
     * removeStoredProviderErrorInforFromSession clears the same two keys.
     */
    protected void storeProviderErrorInfoOnSession() {

	getRequest().getSession().setAttribute("provider_error_code", providerErrorCode);
	getRequest().getSession().setAttribute("provider_error_message", providerErrorDescription);

    }

    protected void removeStoredProviderErrorInforFromSession() {

	getRequest().getSession().removeAttribute("provider_error_code");
	getRequest().getSession().removeAttribute("provider_error_message");
    }
    
    protected void prepareUserMessageSenderUIContent(LinkUser linkUser) {
	
	// For a null or unavailable user nothing is built, and mailMessage keeps whatever value it
	// already had, which may be null.
	if (linkUser != null && linkUser.isAvailable()) {
	    
	    mailMessage = new LinkMail();
	    
	    mailMessage.setSendAuth(true);
	    
	    // A logged-in sender's name and mail are prefilled. An anonymous sender gets empty strings
	    // rather than null, so the form fields start blank.
	    if (isLogin()) {
		mailMessage.getSender().setName(CommonUtilAccessor.getLoginLogic().getLoginUser().getName());
		mailMessage.getSender().setEmail(CommonUtilAccessor.getLoginLogic().getLoginUser().getMail());
	    } else {
		mailMessage.getSender().setName("");
		mailMessage.getSender().setEmail("");
	    }
	    
	    /** Get the captcha  **/
	    String publicKey = SystemProperties.getInstance().getCaptchaPublicKey();
	    
	    String privateKey = SystemProperties.getInstance().getCaptchaPrivateKey();
	    
	    ReCaptcha reCaptcha = ReCaptchaFactory.newReCaptcha(publicKey, privateKey, false);
	    
	    // Passing null for the error message and the options renders the default captcha widget
	    // with no error text.
	    String captchaHtml = reCaptcha.createRecaptchaHtml(null, null);

	    // Replaces the dictionary entries for the dialog title and the unconfirmed-mail warning
	    // with the user-message resource texts. They must be refreshed after any resource text
	    // change.
	    updateDictionary("user.message.title", "user.linkdata.common.message.title.user");
	    updateDictionary("user.message.warn.unconfirmed.mail","user.linkdata.common.message.warn.user.unconfirmed.mail");

	    mailMessage.setCaptchaHtml(captchaHtml);
	}
	
    }
    
    protected boolean updateLoginUserDetailsOnCookies(String userResult) {
	
	try {
	    
	    // A '+' in a form-decoded parameter arrives as a space, so spaces are turned back into '+'
	    // before parsing. For example, "ab cd" becomes "ab+cd".
	    userResult = userResult.replace(" ", "+");
	    
	    LinkCommonSocialUserAccountUtil el = LinkCommonSocialUserAccountUtil.LinkCommonSocialUserAccountUtilBuilder.createInstanse(userResult.trim()); 
	    
	    // Both error fields must be blank. Any error text returns false and leaves the login state
	    // untouched.
	    if(StringUtils.isBlank(el.getErrorCode()) && StringUtils.isBlank(el.getErrorMessage())){
		
		// If login with social network, create a session user object with provider 
		SessionUser sUser = getSessionUserFromRequest(el);
		
		CommonUtilAccessor.getLoginLogic().setLoginUser(sUser, el.isNewUser());	
		
	    } else {
		return false;
	    }
	    
	} catch (LinkException e) {
	    e.printStackTrace();
	    return false;
	}
	
	return true;
	
    }
    
    private SessionUser getSessionUserFromRequest(LinkCommonSocialUserAccountUtil el) {
	
	SessionUser sUser = null;
	
	boolean isAdminUser = false;
	
	// Only Admin.YES marks the session user as an admin. Null and Admin.NO both give false.
	if (el.isAdminUser() == null) {
	    isAdminUser = false;
	} else if (el.isAdminUser() == Admin.YES) {
	    isAdminUser = true;
	} else if (el.isAdminUser() == Admin.NO) {
	    isAdminUser = false;
	}
	
	sUser = new SessionUser(el.getUserId(), el.getUserAccount(), isAdminUser, el.getUserName(), el.getUserEmail(), el.getSocialProvider(), el.getScoailInstanceId());
	
	// The language comes from the code carried in the parsed result.
	sUser.setLanguage(Language.getLanguage(el.getUserLangCode()));
	
	return sUser;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getSocial_type() {
        return social_type;
    }

    public void setSocial_type(String social_type) {
        this.social_type = social_type;
    }

    public String getInstance_id() {
        return instance_id;
    }

    public void setInstance_id(String instance_id) {
        this.instance_id = instance_id;
    }

    public String getProviderErrorCode() {
        return providerErrorCode;
    }

    public void setProviderErrorCode(String providerErrorCode) {
        this.providerErrorCode = providerErrorCode;
    }

    public String getProviderErrorDescription() {
        return providerErrorDescription;
    }

    public void setProviderErrorDescription(String providerErrorDescription) {
        this.providerErrorDescription = providerErrorDescription;
    }

    public LinkMail getMailMessage() {
	return mailMessage;
    }

    public void setMailMessage(LinkMail mailMessage) {
	this.mailMessage = mailMessage;
    }

}
