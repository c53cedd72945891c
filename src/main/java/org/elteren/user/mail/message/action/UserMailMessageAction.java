/*
 * Handles a request to send a mail message to a user account and answers in JSON. A blank account
 * fails at once; otherwise the reCAPTCHA answer is checked against the caller's remote address,
 * and only a valid answer lets the message be sent with subjects built from message keys. The
 * account, captcha and referer fields are read by the send method, so they must be set before it
 * runs.
 */
package org.elteren.user.mail.message.action;

import net.sf.json.JSONObject;
import net.tanesha.recaptcha.ReCaptchaResponse;

import org.apache.commons.lang3.StringUtils;
import org.elteren.user.action.AbstractUserAction;
import org.elteren.user.entity.type.Captcha;
import org.elteren.user.logic.user.UserMailMessageLogic;
import org.springframework.beans.factory.annotation.Autowired;

public class UserMailMessageAction extends AbstractUserAction {
    private static final long serialVersionUID = -2727864463179316522L;

    private String userAccount;
    private Captcha captcha;
    private String referer;

    @Autowired
    private UserMailMessageLogic userMailMessageLogic;

    public String sendMailMessageToUser() {
        JSONObject obj = new JSONObject();

        // A blank account gives an error with no msg entry, unlike the captcha failure below.
        if (StringUtils.isBlank(userAccount)) {
            this.setStream(obj, "error");
        } else {
            String remoteAddr = getRequest().getRemoteAddr();
            ReCaptchaResponse reCaptchaResponse = userMailMessageLogic.getReCaptchaResponse(remoteAddr, captcha);

            if (reCaptchaResponse.isValid()) {
                // The receiver's subject includes the sender's name from the current mail message;
                // the sender's subject takes no argument.
                String receiverMsgSubject = getText("user.linkdata.common.message.toreceiver.subject",
                        new String[] { getMailMessage().getSender().getName() });
                String senderMailSubject = getText("user.linkdata.common.message.tosender.subject");

                try {
                    userMailMessageLogic.sendMailMessageToUser(userAccount, getMailMessage(), receiverMsgSubject,
                            senderMailSubject, referer);

                    this.setStream(obj, "success");
                } catch (Exception e) {
                    e.printStackTrace();
                    this.setStream(obj, "error");
                }
            } else {
                obj.put("msg", getText("user.linkdata.common.message.error.captcha.invalid"));
                this.setStream(obj, "error");
            }
        }

        // Every path returns the json result; success or failure is told only through the streamed
        // object.
        return "json";
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public Captcha getCaptcha() {
        return captcha;
    }

    public void setCaptcha(Captcha captcha) {
        this.captcha = captcha;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }
}
