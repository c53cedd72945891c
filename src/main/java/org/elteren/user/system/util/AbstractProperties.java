/*
 * Loads one or more properties files into a single Commons Configuration object and serves typed
 * lookups from it to subclasses. A subclass calls init once per file before using any getter; the
 * first call creates the configuration and each later call appends to it. Most getters take a
 * cached value and read the configuration only when that value is null, or empty for strings. The
 * parameter is a local copy, so a value read from the configuration is not stored back into the
 * caller's field.
 */
package org.elteren.user.system.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractProperties {

	private PropertiesConfiguration config;

	protected boolean getBoolean(Boolean boolVal, String key) {
		if (boolVal == null) {
			boolVal = config.getBoolean(key);
		}
		return boolVal;
	}

    /**
     * The file name is resolved against the web application's real path, so it is given as an
     * absolute path inside the webapp, such as "/WEB-INF/...".
     */
    protected void init(String fileName) throws ConfigurationException {
        PropertiesConfiguration propConfig;
        propConfig = new PropertiesConfiguration(ServletUtil.getRealPath() + fileName);
        if (config != null) {
            config.append(propConfig);
        }
        else {
            config = propConfig;
        }
    }

	protected long getLong(Long longVal, String key) {
		if (longVal == null) {
			longVal = config.getLong(key);
		}
		return longVal;
	}

	protected int getInt(String key) {
		return config.getInt(key);
	}

	protected  int getInt(Integer val, String key) {
		if (val == null) {
			val = config.getInt(key);
		}
		return val;
	}

	protected List<Long> getList(List<Long> vals, String key) {
		if (vals == null) {
			vals = getIdlistByCommaSeparatedString(key);
		}
		return vals;
	}


	protected List<String> getList(String key) {
		return toStringList(config.getList(key));
	}


    /**
     * An absent or empty key yields "" here, while the two-argument form below can return null.
     */
    protected String getString(String key) {
        String value = config.getString(key);
        if (StringUtils.isEmpty(value))
            value = "";
        return value;
    }

	protected String getString(String val, String key) {
		// An empty cached string counts as unset, the same as null.
		if (StringUtils.isEmpty(val)) {
			val = config.getString(key);
		}
		return val;
	}

	protected String getProperty(String key) {
		String value = config.getString(key);
		if (StringUtils.isEmpty(value))
			value = "";
		return value;
	}

	protected List<String> getProperties(String key) {
		return toStringList(config.getList(key));
	}

	private static List<String> toStringList(List<Object> src) {
		List<String> result = new ArrayList<String>();
		for (Object obj : src) {
			result.add(obj.toString());
		}
		return result;
	}

	/**
	 * MessageFormat fills numbered placeholders, so "{0} of {1}" with 2 and 5 gives "2 of 5";
	 * single quotes in the pattern act as escapes.
	 */
	protected String getFormatMessage(String message, Object... args) {
		MessageFormat form = new MessageFormat(message);
		return form.format(args);
	}

	/**
	 * Joining and then splitting again gives one flat list, whether the configuration stored the
	 * ids as several values or as one comma-separated string, so "3,7" becomes [3, 7]. An empty or
	 * non-numeric part, which is what a missing key produces, throws NumberFormatException.
	 */
	private List<Long> getIdlistByCommaSeparatedString(String key) {
        List<Long> result = new ArrayList<Long>();
        String str = StringUtils.join(config.getStringArray(key), ",");
        String[] idArray = str.split(",");
        for (String id : idArray) {
            result.add(Long.parseLong(id));
        }
        return result;
	}
}
