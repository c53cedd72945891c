package org.elteren.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts per language.
 */
public class LinkCommonDateUtils {

	/**
	 * Gives the date as text in the language ("ja": 2014年3月5日, else Mar 5, 2014); "" for no date.
	 */
	public static String getDateAsString(Date date, String langCode) {
		if (date == null) {
			return "";
		}
		if ("ja".equals(langCode)) {
			return new SimpleDateFormat("yyyy年M月d日", Locale.JAPANESE).format(date);
		}
		return new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).format(date);
	}
}
