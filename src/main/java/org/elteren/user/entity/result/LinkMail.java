/*
 * Holds one mail composed through the site: its sender, receivers, subject, body text, captcha
 * markup and a send-auth flag. The sender and receiver getters create empty defaults on first
 * read, so callers can fill them in without null checks.
 */
package org.elteren.user.entity.result;

import java.util.ArrayList;
import java.util.List;

import org.elteren.common.entity.type.LinkMailUser;

public class LinkMail {
	private LinkMailUser sender;
	private List<LinkMailUser> receiverList;
	private String subject;
	private String text;
	private String captchaHtml;
	private boolean sendAuth;

	/**
	 * With no sender set, stores a sender built from three empty strings, so later reads return
	 * that same object.
	 */
	public LinkMailUser getSender() {
		if (this.sender == null) {
			this.sender = new LinkMailUser("", "","");
		}
		return sender;
	}

	public void setSender(LinkMailUser sender) {
		this.sender = sender;
	}

	/**
	 * Lazily creates and keeps an empty list, so entries added through the returned list stay in
	 * this object.
	 */
	public List<LinkMailUser> getReceiverList() {
		if (this.receiverList == null) {
			this.receiverList = new ArrayList<LinkMailUser>();
		}
		return this.receiverList;
	}

	public void setReceiverList(List<LinkMailUser> receiverList) {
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

	public String getCaptchaHtml() {
		return captchaHtml;
	}

	public void setCaptchaHtml(String captchaHtml) {
		this.captchaHtml= captchaHtml;
	}

	public boolean isSendAuth() {
		return sendAuth;
	}

	public void setSendAuth(boolean sendAuth) {
		this.sendAuth = sendAuth;
	}
}
