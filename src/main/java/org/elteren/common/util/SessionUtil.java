package org.elteren.common.util;

import java.util.Locale;

import javax.servlet.http.HttpSession;

/**
 * Reads and writes attributes of the HTTP session it is bound to. One instance is shared and bound
 * again for each request (per thread).
 */
public class SessionUtil {

	private static final String TILES_LOCALE = "org.apache.tiles.LOCALE";

	private final ThreadLocal<HttpSession> session = new ThreadLocal<HttpSession>();

	private SessionUtil() {
	}

	public void updateSessionRef(HttpSession session) {
		this.session.set(session);
	}

	/** Records the page locale in the session. */
	public void setTilesLocale(String langCode) {
		setAttribute(TILES_LOCALE, new Locale(langCode));
	}

	public Object getAttribute(String name) {
		return session.get().getAttribute(name);
	}

	public void setAttribute(String name, Object value) {
		session.get().setAttribute(name, value);
	}

	public void removeAttribute(String name) {
		session.get().removeAttribute(name);
	}

	/**
	 * Builds the session util.
	 */
	public static class SessionUtilBuilder {

		public static SessionUtil createSessionUtil(HttpSession session) {
			SessionUtil sessionUtil = new SessionUtil();
			sessionUtil.updateSessionRef(session);
			return sessionUtil;
		}
	}
}
