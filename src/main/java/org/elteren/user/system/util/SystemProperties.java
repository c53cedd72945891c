/*
 * Singleton that gives typed access to system settings such as service URLs, social login
 * credentials, captcha keys, Velocity logging and paging size. The single instance is created when
 * the class initializes. Creating it loads the environment-specific system file first and then
 * appends the common file. Each getter passes its field as the cached value. Nothing here assigns
 * these fields, so every getter reads the configuration on each call.
 */
package org.elteren.user.system.util;

import org.apache.commons.configuration.ConfigurationException;
import org.elteren.common.util.LinkCommonUtils;

public final class SystemProperties extends AbstractProperties {

	private static final SystemProperties INSTANCE = new SystemProperties();

	private String udSystemDomain;
	private String linkDataSystemUrl;
	private String appLinkDataSystemUrl;
	private String ideaLinkDataSystemUrl;
	private String testServerUserName;
	private String testServerPwd;
	private String newsFeedSystemDataUrl;
	private String newsFeedSystemAppUrl;
	private String newsFeedSystemIdeaUrl;
	private String userLinkDataSystemUrl;
	private String googleApiKey;
	private String tempFileBasePath;
	private String facebookClientId;
	private String facebookClientSecret;
	private String velocityLogFilePath;
	private String velocityLogFileDateFormat;
	private String twitterConsumerKey;
	private String twitterConsumerKeySecret;
	private String googleClientId;
	private String googleClientSecret;
	private String captchaPublicKey;
	private String captchaPrivateKey;
	private Integer defaultPagingSize;
	private String citydataUrl;


	private SystemProperties() {
		try {
			init();
		} catch (ConfigurationException e) {
			// The constructor runs during static initialization, so a failed load makes the class
			// itself fail to initialize instead of leaving a half-loaded singleton.
			throw new AssertionError(e);
		}

	}

	public static SystemProperties getInstance() {
		return INSTANCE;
	}

	private void init() throws ConfigurationException {
		// The environment-specific file is loaded first. Commons Configuration returns the first
		// value of a key for single-value reads, so the environment-specific values take
		// precedence over the common file's values.
		init(getConfigPath());
        init(getCommonConfigPath());
	}

	private String getCommonConfigPath() {
		return "/WEB-INF/config/properties/system.common.properties";
	}
	private String getConfigPath() {
		// The directory, base name and extension are passed separately; LinkCommonUtils decides
		// the final file name.
		return LinkCommonUtils.getConfigFilePath("/WEB-INF/config/properties",
				"system", "properties");
	}

	public String getSystemDomain() {
		// The configuration key differs from the method name.
		return getString(udSystemDomain, "userlinkdata.system.domain");
	}

	public String getLinkDataSystemUrl() {
		return getString(linkDataSystemUrl, "linkdata.system.url");
	}

    public String getAppLinkDataSystemUrl() {
        return getString(appLinkDataSystemUrl, "app.linkdata.system.url");
    }

    public String getIdeaLinkDataSystemUrl() {
        return getString(ideaLinkDataSystemUrl, "idea.linkdata.system.url");
    }

	public String getTestServerUserName() {
		return getString(testServerUserName, "test.server.username");
	}

	public String getTestServerPwd() {
		return getString(testServerPwd, "test.server.pwd");
	}

	public String getNewsFeedSystemDataUrl() {
		return getString(newsFeedSystemDataUrl, "news.feed.system.data.url");
	}

	public String getNewsFeedSystemAppUrl() {
		return getString(newsFeedSystemAppUrl, "news.feed.system.app.url");
	}

	public String getNewsFeedSystemIdeaUrl() {
		return getString(newsFeedSystemIdeaUrl, "news.feed.system.idea.url");
	}

	public String getUserLinkDataSystemUrl() {
		return getString(userLinkDataSystemUrl, "userlinkdata.system.url");
	}

	public String getGoogleApiKey() {
		return getString(googleApiKey, "google.api.key");
	}

	public String getTempFileBasePath() {
		return getString(tempFileBasePath, "temp.file.path");
	}

	public String getFaceBookClientId() {
		return getString(facebookClientId, "social.facebook.clientid");
	}

	public String getFaceBookClientSecret() {
		// The configuration key is "clientidsecret", not "clientsecret".
		return getString(facebookClientSecret, "social.facebook.clientidsecret");
	}

	public String getVelocityLogFilePath() {
		return getString(velocityLogFilePath, "userlinkdata.velocity.log");
	}

	public String getVelocityLogFileDateFormat() {
		return getString(velocityLogFileDateFormat, "userlinkdata.velocity.log.format");
	}

	public String getTwitterConsumerKey() {
		return getString(twitterConsumerKey, "social.twitter.consumerKey");
	}

	public String getTwitterConsumerKeySecret() {
		return getString(twitterConsumerKeySecret, "social.twitter.consumerSecret");
	}

	public String getGoogleClientId() {
		return getString(googleClientId, "social.google.clientid");
	}

	public String getGoogleClientSecret() {
		return getString(googleClientSecret, "social.google.clientsecret");
	}

	public String getCaptchaPublicKey() {
		return getString(captchaPublicKey, "captcha.key.public");
	}

	public String getCaptchaPrivateKey() {
		return getString(captchaPrivateKey, "captcha.key.private");
	}

	public int getDefaultPagingSize() {
		// Unlike the string getters, Commons Configuration's getInt throws NoSuchElementException
		// when the key is missing, instead of returning a default.
		return getInt(defaultPagingSize, "userlinkdata.default.paging.size");
	}
    public String getCityDataUrl() {
        // This uses the one-argument getString, so a missing key yields "" rather than null, and
        // no cached field is consulted.
        return getString("city.data.system.url");
    }
}
