package org.elteren.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.log4j.Logger;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * Static helpers of the shared library: settings, encoding, escaping and HTTP calls.
 */
public class LinkCommonUtils {

	private static final Logger LOGGER = Logger.getLogger(LinkCommonUtils.class);

	private static final String SYSTEM_PROPERTIES_FILE = "/WEB-INF/config/properties/system.properties";

	/** The settings file of the running webapp, loaded on first use. */
	private static volatile Properties systemProperties;

	/**
	 * Gives the path of a settings file, e.g. ("/WEB-INF/config/properties", "system", "properties")
	 * gives "/WEB-INF/config/properties/system.properties".
	 */
	public static String getConfigFilePath(String dir, String baseName, String extension) {
		return dir + "/" + baseName + "." + extension;
	}

	public static String escapeHtml(String value) {
		return StringEscapeUtils.escapeHtml4(value);
	}

	/**
	 * URL-encodes the value; on an unknown encoding the value is returned as it is.
	 */
	public static String getEncodeValue(String value, String encoding) {
		try {
			return URLEncoder.encode(value, encoding);
		} catch (UnsupportedEncodingException e) {
			LOGGER.error(e.getMessage(), e);
			return value;
		}
	}

	/**
	 * Runs an HTTP GET, answering a basic-auth challenge with the user name and password when a user
	 * name is given. The caller reads the response's entity.
	 */
	public static HttpResponse executeHttpCommand(String url, String userName, String password) throws IOException {
		HttpClientBuilder builder = HttpClientBuilder.create();
		if (StringUtils.isNotBlank(userName)) {
			CredentialsProvider credentials = new BasicCredentialsProvider();
			credentials.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(userName, password));
			builder.setDefaultCredentialsProvider(credentials);
		}
		return builder.build().execute(new HttpGet(url));
	}

	/**
	 * Gives the JVM system property of that name when set, else the value from
	 * /WEB-INF/config/properties/system.properties of the running webapp, else null.
	 */
	public static String getSystemProperty(String key) {
		String value = System.getProperty(key);
		if (value != null) {
			return value;
		}
		Properties properties = getSystemProperties();
		return properties == null ? null : properties.getProperty(key);
	}

	private static Properties getSystemProperties() {
		if (systemProperties == null) {
			WebApplicationContext context = ContextLoader.getCurrentWebApplicationContext();
			ServletContext servletContext = context == null ? null : context.getServletContext();
			String path = servletContext == null ? null : servletContext.getRealPath(SYSTEM_PROPERTIES_FILE);
			if (path == null || !new File(path).isFile()) {
				return null;
			}
			Properties properties = new Properties();
			try (InputStream in = new FileInputStream(path)) {
				properties.load(in);
			} catch (IOException e) {
				LOGGER.error(e.getMessage(), e);
				return null;
			}
			systemProperties = properties;
		}
		return systemProperties;
	}
}
