package org.elteren.common.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * Writes cookies of the site's domain to the response of the request it is bound to. One
 * instance is shared and bound again for each request (per thread).
 */
public class CookieUtil {

	private static final String COOKIE_SYSTEM_LANG_KEY = "LANG";

	private final String domain;

	private final ThreadLocal<HttpServletResponse> response = new ThreadLocal<HttpServletResponse>();

	private CookieUtil(String domain) {
		this.domain = domain;
	}

	public void updateRequestResponseRefs(HttpServletRequest request, HttpServletResponse response) {
		this.response.set(response);
	}

	/** Name of the cookie that holds the language code. */
	public String getCookieSystemLangKey() {
		return COOKIE_SYSTEM_LANG_KEY;
	}

	public void setLangCookie(String langCode) {
		setCookie(getCookieSystemLangKey(), langCode);
	}

	public void setCookie(String name, String value) {
		Cookie cookie = new Cookie(name, value);
		cookie.setPath("/");
		if (StringUtils.isNotBlank(domain)) {
			cookie.setDomain(domain);
		}
		response.get().addCookie(cookie);
	}

	/**
	 * Builds the cookie util.
	 */
	public static class CookieUtilBuilder {

		public static CookieUtil createCookieUtilInstance(String domain, HttpServletRequest request,
				HttpServletResponse response) {
			CookieUtil cookieUtil = new CookieUtil(domain);
			cookieUtil.updateRequestResponseRefs(request, response);
			return cookieUtil;
		}
	}
}
