/*
 * Sends a user-to-user mail plus a confirmation copy back to the sender, and checks reCAPTCHA
 * answers. The public send method looks up the target account and filters it into a receiver list.
 * It then sends the rendered message from the sender to those receivers, and after that sends a
 * system message to the sender. Each mail is rendered from its own Velocity template with the
 * current date and the referer. The captcha check keeps no state and is independent of sending.
 */
package org.elteren.user.logic.user;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tanesha.recaptcha.ReCaptchaImpl;
import net.tanesha.recaptcha.ReCaptchaResponse;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.entity.type.LinkMailUser;
import org.elteren.common.exception.LinkException;
import org.elteren.common.logic.mail.MailLogic;
import org.elteren.service.entity.param.mail.MailUser;
import org.elteren.service.entity.type.MailContentType;
import org.elteren.user.entity.result.LinkMail;
import org.elteren.user.entity.result.LinkUser;
import org.elteren.user.entity.type.Captcha;
import org.elteren.user.system.util.SystemProperties;
import org.elteren.user.system.util.VelocityUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserMailMessageLogic {


	@Autowired
	private MailLogic mailLogic;

	@Autowired
	private UserLogic userLogic;

	/**
	 * Does nothing for a blank account. The receiver mail goes out before the confirmation, so a
	 * LinkException from the first send stops the method before the sender is mailed.
	 */
	public void sendMailMessageToUser(String userAccount, LinkMail linkMail, String receiverMailSubject, String senderMailSubject, String referer)
			throws LinkException {
		if (StringUtils.isNotBlank(userAccount)) {
			LinkUser linkUser = userLogic.getLinkUserByAccount(userAccount);
			// The user is kept only with a mail status and a non-blank address, otherwise the list
			// is empty; a missing user yields null.
			List<LinkMailUser> receiverList = getMailReceiverListByLinkUserList(linkUser);
			sendMailToReceiver(linkMail, referer, receiverMailSubject, receiverList);
			sendConfirmationMailToSender(linkMail, referer, senderMailSubject);
		}
	}

	/**
	 * Builds a new verifier per call with the configured private key, then sends the client
	 * address, challenge and typed response to the reCAPTCHA service; the returned response tells
	 * whether the answer was accepted.
	 */
	public ReCaptchaResponse getReCaptchaResponse(String remoteAddress , Captcha captcha) {
		ReCaptchaImpl reCaptcha = new ReCaptchaImpl();
		reCaptcha.setPrivateKey(SystemProperties.getInstance().getCaptchaPrivateKey());

		String challenge = captcha.getChallenge();
		String responseString = captcha.getResponse();
		return reCaptcha.checkAnswer(remoteAddress, challenge, responseString);
	}

	/**
	 * Addresses a plain-text system message to the sender's own name and address, with the body
	 * taken from the sender template; the date is the server's current time in Date.toString form.
	 */
	private void sendConfirmationMailToSender(LinkMail linkMail, String referer, String mailSubject) throws LinkException {
		String dateString = new Date().toString();
		MailUser sender = linkMail.getSender();
		List<MailUser> receiverList = MailLogic.getReceiverList(sender.getName(), sender.getEmail());
		String applicationMsgText = VelocityUtil.getWorkMessageToSenderContent(linkMail, dateString, referer);
		mailLogic.sendSystemMessage(receiverList, mailSubject, applicationMsgText, MailContentType.TEXT_PLAIN);
	}

	/**
	 * Sends a plain-text regular message, passing the form's sender as the sending user, to every
	 * filtered receiver.
	 */
	private void sendMailToReceiver(LinkMail linkMail, String referer, String mailSubject, List<LinkMailUser> receiverList)
			throws LinkException {
		String dateString = new Date().toString();
		String applicationMsgText = VelocityUtil.getWorkMessageContent(linkMail, dateString, referer);
		mailLogic.sendRegularMessage(linkMail.getSender(), receiverList, mailSubject, applicationMsgText, MailContentType.TEXT_PLAIN);
	}

	private List<LinkMailUser> getMailReceiverListByLinkUserList(List<LinkUser> linkUserList) {
		List<LinkMailUser> receiverList = new ArrayList<LinkMailUser>();
		if (linkUserList != null) {
			for (LinkUser linkUser : linkUserList) {
				// Skips users with no mail status or a blank address; each remaining user becomes
				// a mail user with name, address and language code, in input order.
				if (linkUser.getMailStatus() != null && StringUtils.isNotBlank(linkUser.getMail())) {
					receiverList.add(
							mailLogic.getLinkMailUserByLinkUser(linkUser.getName(), linkUser.getMail(), linkUser.getLangCode()));
				}
			}
		}
		return receiverList;
	}

	/**
	 * Wraps a single user in a one-element list to reuse the list filter; a null user gives null
	 * rather than an empty list.
	 */
	private List<LinkMailUser> getMailReceiverListByLinkUserList(LinkUser linkUser) {
		if (linkUser != null) {
			List<LinkUser> linkUserList = new ArrayList<LinkUser>();
			linkUserList.add(linkUser);
			return getMailReceiverListByLinkUserList(linkUserList);
		}
		return null;
	}
}
