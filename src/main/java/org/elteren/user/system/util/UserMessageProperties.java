/*
 * Singleton that loads userMessage.properties and builds user-facing messages from it. A message
 * is looked up under a key made from the language code and the message type's key. A blank result
 * falls back to the default language. The text is then formatted with the given arguments. Unlike
 * SystemProperties, a failed load is only logged.
 */
package org.elteren.user.system.util;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.service.entity.type.Language;
import org.elteren.user.entity.type.UserMessageType;

public class UserMessageProperties extends AbstractProperties {
	private static final Logger LOGGER = Logger.getLogger(UserMessageProperties.class);

	private static final UserMessageProperties INSTANCE = new UserMessageProperties();

	private UserMessageProperties() {
		try {
			init();
		} catch (ConfigurationException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	private void init() throws ConfigurationException {
		init("/WEB-INF/config/properties/userMessage.properties");
	}

	public static UserMessageProperties getInstance() {
		return INSTANCE;
	}

	public String getUserMessage(UserMessageType type, Language language,
			Object[] args) {
		String message = getProperty(getKey(type, language));
		if (StringUtils.isBlank(message)) {
			// A blank message in the requested language triggers the fallback, so a partly
			// translated file still yields text.
			message = getProperty(getKey(type, Language.getDefault()));
		}
		return getFormatMessage(message, args);
	}

	public String getUserProfileUrl() {
		// "account" is appended directly to the configured base URL, with no separator added.
		return SystemProperties.getInstance().getUserLinkDataSystemUrl()
				+ "account";
	}

	/**
	 * For example, language code "en" and type key "welcome" give "en.welcome". A null type or
	 * language gives a null key.
	 */
	private String getKey(UserMessageType type, Language language) {
		if ((type == null) || (language == null)) {
			return null;
		}
		return language.getCode() + "." + type.getKey();
	}
}
