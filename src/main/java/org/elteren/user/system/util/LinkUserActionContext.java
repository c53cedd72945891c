/*
 * Static helpers that store the page language in the current XWork ActionContext, which belongs to
 * the request's thread, and set that context's locale.
 */
package org.elteren.user.system.util;

import com.opensymphony.xwork2.ActionContext;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.type.Language;
import org.elteren.user.entity.type.ActionContextParam;

public class LinkUserActionContext {
	
	public static void setLocale(Language language) {
		// The locale is built from the language code alone, with no country.
		ActionContext.getContext().setLocale(new Locale(language.getCode()));
	}

	
	public static Language getPageLanguage() {
		
		return (Language)get(ActionContextParam.PAGE_LANG.getParam());
	}
	
	public static void setPageLanguage(Language language) {
		put(ActionContextParam.PAGE_LANG.getParam(), language);
	}
	
	/**
	 * Falls back to Language.getDefault() when no page language was stored or its code is empty.
	 */
	public static Language getPreferedLanguage() {
		Language language = getPageLanguage();
		if(language == null || StringUtils.isEmpty(language.getCode())) {
			language = Language.getDefault();
		}
		return language;
	}
	
	private static Object get(String key) {
		 return ActionContext.getContext().get(key);
	}
	
	private static void put(String key, Object obj) {
		ActionContext.getContext().put(key, obj);
	}
	
	public static Language getDefaultLanguage() {
		return Language.getDefault();
	}
}
