/*
 * Holds a mail to send: its receiver list, subject, text and sent date. The fields are mutable and
 * unchecked, so any of them may be null.
 */
package org.elteren.service.entity.param.mail;

import java.util.Date;
import java.util.List;

/**
 * A mail to send: receivers, subject, text and date.
 */
public class MailMessage {

	/**
	 * Keeps the list it is given, so later changes to that list show up here.
	 */
	private List<MailUser> receiverList;
	private String subject;
	private String text;
	private Date sentDate;

	public List<MailUser> getReceiverList() {
		return receiverList;
	}

	public void setReceiverList(List<MailUser> receiverList) {
		this.receiverList = receiverList;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Date getSentDate() {
		return sentDate;
	}

	public void setSentDate(Date sentDate) {
		this.sentDate = sentDate;
	}
}
