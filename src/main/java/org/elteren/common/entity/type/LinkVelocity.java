package org.elteren.common.entity.type;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.elteren.common.exception.LinkException;

/**
 * Renders Velocity templates of a template folder with the context added to it.
 */
public class LinkVelocity {

	private final Properties properties = new Properties();

	private final VelocityContext context = new VelocityContext();

	/**
	 * The log file name gets the date in the given format as a suffix, when a format is given.
	 */
	public LinkVelocity(String fileLoaderPath, String logFilePath, String logDateFormat) {
		properties.setProperty(RuntimeConstants.FILE_RESOURCE_LOADER_PATH, fileLoaderPath);
		properties.setProperty(RuntimeConstants.INPUT_ENCODING, "UTF-8");
		properties.setProperty(RuntimeConstants.OUTPUT_ENCODING, "UTF-8");
		if (StringUtils.isNotBlank(logFilePath)) {
			String logFile = logFilePath;
			if (StringUtils.isNotBlank(logDateFormat)) {
				logFile += "." + new SimpleDateFormat(logDateFormat).format(new Date());
			}
			properties.setProperty(RuntimeConstants.RUNTIME_LOG, logFile);
		}
	}

	public void addContext(String key, Object value) {
		context.put(key, value);
	}

	/**
	 * Renders the template, named relative to the template folder.
	 */
	public String getText(String templateName) throws LinkException {
		try {
			VelocityEngine engine = new VelocityEngine(properties);
			engine.init();
			Template template = engine.getTemplate(templateName, "UTF-8");
			StringWriter writer = new StringWriter();
			template.merge(context, writer);
			return writer.toString();
		} catch (Exception e) {
			throw new LinkException("Could not render " + templateName, e);
		}
	}
}
