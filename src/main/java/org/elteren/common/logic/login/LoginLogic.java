package org.elteren.common.logic.login;

import org.elteren.common.entity.param.SessionUser;
import org.elteren.common.util.CookieUtil;
import org.elteren.common.util.SessionUtil;

/**
 * Keeps the login user in the HTTP session, read through the session util on every call.
 */
public class LoginLogic {

	private static final String LOGIN_USER = "login_user";

	private final CookieUtil cookieUtil;

	private final SessionUtil sessionUtil;

	private LoginLogic(CookieUtil cookieUtil, SessionUtil sessionUtil) {
		this.cookieUtil = cookieUtil;
		this.sessionUtil = sessionUtil;
	}

	public boolean isUserLogin() {
		return getLoginUser() != null;
	}

	/** The login user, or null when nobody is logged in. */
	public SessionUser getLoginUser() {
		return (SessionUser) sessionUtil.getAttribute(LOGIN_USER);
	}

	/**
	 * The login user's name; the session keeps one name, whatever the language.
	 */
	public String getLoginUserName(String langCode) {
		SessionUser user = getLoginUser();
		return user == null ? null : user.getName();
	}

	/**
	 * Logs the user in; a null user logs out. The new-user flag is not kept.
	 */
	public void setLoginUser(SessionUser user, boolean newUser) {
		if (user == null) {
			sessionUtil.removeAttribute(LOGIN_USER);
		} else {
			sessionUtil.setAttribute(LOGIN_USER, user);
		}
	}

	/**
	 * Builds the login logic over the shared cookie and session utils.
	 */
	public static class LoginLogicBuilder {

		public static LoginLogic createLoginLogic(CookieUtil cookieUtil, SessionUtil sessionUtil) {
			return new LoginLogic(cookieUtil, sessionUtil);
		}
	}
}
