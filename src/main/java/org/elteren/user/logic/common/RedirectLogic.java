/*
 * Turns the current Struts action's servlet response into a redirect by setting its status and
 * Location header.
 */
package org.elteren.user.logic.common;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class RedirectLogic {
	
	public static void redirect(String location){
		// Uses status 302 when no code is given.
		redirect(location, HttpServletResponse.SC_MOVED_TEMPORARILY);
	}

	public static void redirect(String location, int code){
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setStatus(code);
		response.setHeader("Location", location);
	}
}
