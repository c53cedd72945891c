/*
 * Takes an exception through its setter and prints its stack trace to standard output at once;
 * execute then logs it at error level through log4j and returns SUCCESS. A null exception is
 * skipped in both places.
 */
package org.elteren.user.action.error;

import org.apache.log4j.Logger;
import org.elteren.user.action.AbstractAction;

public class ErrorAction extends AbstractAction {
	
	private static final long serialVersionUID = -1611500583874018316L;
	private static final Logger LOGGER = Logger.getLogger(ErrorAction.class);
	private Exception exception;

	public String execute(){
		if (exception != null) {
			LOGGER.error(exception.getMessage(), exception);
		}
		
		return SUCCESS;
	}

	public void setException(Exception exception) {
		this.exception = exception;
		if (exception != null) {
			exception.printStackTrace(System.out);
		}
	}
}
