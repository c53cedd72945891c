/*
 * Keeps the application's ServletContext in a static field for code without request access.
 * setServletContext must run before getRealPath or getContextPath, which dereference it.
 */
package org.elteren.user.system.util;

import javax.servlet.ServletContext;

public final class ServletUtil {

	private static ServletContext servletContext = null;
	
	public static ServletContext getServletcontext() {
		return servletContext;
	}
	
	public static String getRealPath() {
		return servletContext.getRealPath("/");
	}
	
	public static String getContextPath() {
		return servletContext.getContextPath();
	}
	
	public static void setServletContext(ServletContext servletContext) {
		ServletUtil.servletContext = servletContext;
	}

}
