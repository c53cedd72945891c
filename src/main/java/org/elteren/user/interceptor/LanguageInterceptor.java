package org.elteren.user.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.elteren.common.util.CookieUtil;
import org.elteren.service.entity.type.Language;
import org.elteren.user.action.AbstractAction;
import org.elteren.user.system.util.CommonUtilAccessor;
import org.elteren.user.system.util.LinkUserActionContext;

/**
 * LanguageInterceptor intercepts the request and sets the current language(jp/en).
 */
public class LanguageInterceptor extends AbstractInterceptor {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.opensymphony.xwork2.interceptor.AbstractInterceptor#intercept(com
	 * .opensymphony.xwork2.ActionInvocation)
	 */
	@Override
	public String intercept(final ActionInvocation invocation) throws Exception {

		// Throws ClassCastException for actions that do not extend AbstractAction.
		AbstractAction action = (AbstractAction) invocation.getAction();
		HttpServletRequest request = ServletActionContext.getRequest();

		String request_locale = request.getParameter("request_locale");

		Language language = null;
		// An explicit request_locale takes priority over the domain, the cookie and the header.
		if (StringUtils.isNotBlank(request_locale)) {

			language = Language.getLanguage(request_locale);

		} else {

			language = getLanguage(action);

			// set LANG cookie when action is performed without request_locale.
			CommonUtilAccessor.getCookieUtil().setLangCookie(language.getCode());

		}

		// Locale and page language always get the same value.
		LinkUserActionContext.setLocale(language);

		LinkUserActionContext.setPageLanguage(language);

		/* Keeping text translation for tiles. */
		CommonUtilAccessor.getSessionUtil().setTilesLocale(language.getCode());

		// The language is set before the action runs, so the action and its view both see it.
		return invocation.invoke();
	}

	/**
	 * This method will get language of the request source which can be domain,
	 * cookie or accept-language header in http head.
	 * 
	 * So the order of priority is:
	 * 
	 * 1. domain (two-letter prefix, e.g. ja.*) <br/>
	 * 
	 * 2. language: <br/>
	 * 2.1 by cookie<br/>
	 * 2.1 by header accept language<br/>
	 * 2.1.1 en<br/>
	 * 2.1.2 ja<br/>
	 * 
	 * @param action
	 *            the action
	 * @return the language
	 */
	private Language getLanguage(AbstractAction action) {
		// A domain prefix wins over both the cookie and the header.
		String language = getDomainLanguage(action);

		if (language == null) {
			Map<String, String> cookieMap = action.getCookiesMap();
			CookieUtil cookieUtil = CommonUtilAccessor.getCookieUtil();
			// The cookie counts only when its key is present. A key mapped to null falls through
			// to the header.
			if (cookieMap != null && cookieMap.containsKey(cookieUtil.getCookieSystemLangKey())) {
				language = cookieMap.get(cookieUtil.getCookieSystemLangKey());
			}
			if (language == null) { // Default is English.
				language = "en";

				String acceptLang = action.getRequest().getHeader("Accept-Language");

				// Only the start of the header is checked. "ja-JP,en" gives ja, but "en-US,ja"
				// stays English.
				if (acceptLang != null && acceptLang.startsWith("ja")) {
					language = "ja";
				}
			}
		}

		return Language.getLanguage(language);
	}

	/**
	 * Gets the domain language.
	 * 
	 * @param action
	 *            the action
	 * @return the domain language
	 */
	private String getDomainLanguage(AbstractAction action) {

		// Any exception, including one from a null domain, gives null so that the cookie and
		// header fallback runs.
		try {
			String exp = "^([a-z][a-z])\\..*$";
			Pattern p = Pattern.compile(exp);
			Matcher m = p.matcher(action.getDomain());
			if (!m.find()) {
				return null;
			}
			return m.group(1);
			
		} catch (Exception e) {
			return null;
		}
	}
}
