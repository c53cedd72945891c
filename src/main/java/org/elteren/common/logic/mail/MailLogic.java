/*
 * Every public send method ends in sendMail. sendMail builds one MimeMessage with all receivers on
 * the To line and a UTF-8 subject and body, then hands it to Transport.send. System mail uses a
 * sender made from the mail.from.address property, with no display name. Regular mail uses the
 * given LinkMailUser. A fresh JavaMail Session is built from the SMTP properties on each send, and
 * no state is kept between calls. Messaging and encoding failures surface as LinkException, while
 * an empty receiver list is only logged.
 */
package org.elteren.common.logic.mail;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;
import org.elteren.common.entity.type.LinkMailUser;
import org.elteren.common.exception.LinkException;
import org.elteren.common.util.LinkCommonUtils;
import org.elteren.service.entity.param.mail.MailMessage;
import org.elteren.service.entity.param.mail.MailUser;
import org.elteren.service.entity.type.MailContentType;
import org.springframework.stereotype.Component;

/**
 * Sends mail through the SMTP server of the settings mail.smtp.host and mail.smtp.port. System
 * mail comes from the address mail.from.address.
 */
@Component
public class MailLogic {

	private static final Logger LOGGER = Logger.getLogger(MailLogic.class);

	/** A list of one receiver. */
	public static List<MailUser> getReceiverList(String name, String email) {
		List<MailUser> receivers = new ArrayList<MailUser>();
		receivers.add(new MailUser(name, email));
		return receivers;
	}

	/** Sends the message from the system address. */
	public void send(MailMessage message, MailContentType contentType) throws LinkException {
		// Receivers, subject, text and sent date come from the message. The sender always comes
		// from mail.from.address.
		sendMail(getSystemSender(), message.getReceiverList(), message.getSubject(), message.getText(),
				message.getSentDate(), contentType);
	}

	/**
	 * Works like send, but the sent date is the moment of the call instead of a date taken from a
	 * message.
	 */
	public void sendSystemMessage(List<MailUser> receivers, String subject, String text, MailContentType contentType)
			throws LinkException {
		sendMail(getSystemSender(), receivers, subject, text, new Date(), contentType);
	}

	/** Sends a message from a user to users. */
	public void sendRegularMessage(LinkMailUser sender, List<LinkMailUser> receivers, String subject, String text,
			MailContentType contentType) throws LinkException {
		sendMail(sender, receivers, subject, text, new Date(), contentType);
	}

	/**
	 * Wraps the three values in a new LinkMailUser without looking anything up.
	 */
	public LinkMailUser getLinkMailUserByLinkUser(String name, String mail, String langCode) {
		return new LinkMailUser(name, mail, langCode);
	}

	private MailUser getSystemSender() {
		// The null name makes InternetAddress carry no personal part, so the From header shows the
		// bare address.
		return new MailUser(null, LinkCommonUtils.getSystemProperty("mail.from.address"));
	}

	/**
	 * Sends one mail to all receivers; nothing is sent when there are none.
	 */
	private void sendMail(MailUser sender, List<? extends MailUser> receivers, String subject, String text,
			Date sentDate, MailContentType contentType) throws LinkException {
		// Returning here means no Session is built and nothing is thrown. A caller cannot tell
		// from the result that no mail went out.
		if (receivers == null || receivers.isEmpty()) {
			LOGGER.warn("No receivers, mail not sent: " + subject);
			return;
		}
		try {
			MimeMessage mimeMessage = new MimeMessage(getSession());
			mimeMessage.setFrom(getAddress(sender));
			for (MailUser receiver : receivers) {
				// All receivers share the To line of the same message, so each one sees the other
				// addresses.
				mimeMessage.addRecipient(Message.RecipientType.TO, getAddress(receiver));
			}
			mimeMessage.setSubject(subject, "UTF-8");
			// Any content type other than TEXT_PLAIN, null included, is sent as text/html. For
			// example, contentType null gives subtype html.
			mimeMessage.setText(text, "UTF-8", contentType == MailContentType.TEXT_PLAIN ? "plain" : "html");
			// JavaMail removes the Date header when setSentDate is given null, rather than
			// failing.
			mimeMessage.setSentDate(sentDate);
			// Opens a transport for this one message, sends it and closes it. A refused address or
			// an unreachable server raises MessagingException here.
			Transport.send(mimeMessage);
		} catch (MessagingException | UnsupportedEncodingException e) {
			// The original exception is kept as the cause, and its message is copied into the
			// LinkException text.
			throw new LinkException("Could not send mail: " + e.getMessage(), e);
		}
	}

	private Session getSession() {
		Properties properties = new Properties();
		String host = LinkCommonUtils.getSystemProperty("mail.smtp.host");
		String port = LinkCommonUtils.getSystemProperty("mail.smtp.port");
		// A missing host or port is left out, so JavaMail falls back to its defaults of localhost
		// and port 25.
		if (host != null) {
			properties.setProperty("mail.smtp.host", host);
		}
		if (port != null) {
			properties.setProperty("mail.smtp.port", port);
		}
		// getInstance returns a new Session each time, not the shared default one, so properties
		// never carry over from one send to the next.
		return Session.getInstance(properties);
	}

	private InternetAddress getAddress(MailUser user) throws UnsupportedEncodingException {
		// The UTF-8 charset encodes a non-ASCII display name for the header. The email string is
		// taken as the address as it is.
		return new InternetAddress(user.getEmail(), user.getName(), "UTF-8");
	}
}
