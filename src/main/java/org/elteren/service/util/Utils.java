package org.elteren.service.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * File helpers.
 */
public class Utils {

	/**
	 * A stream of the file, or null when it does not exist or cannot be opened.
	 */
	public static InputStream getFileInputStream(File file) {
		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			return null;
		}
	}
}
