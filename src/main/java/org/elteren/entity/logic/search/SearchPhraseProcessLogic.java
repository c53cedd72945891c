package org.elteren.entity.logic.search;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Splits a search phrase into its keywords.
 */
public class SearchPhraseProcessLogic {

	/**
	 * Keywords split on white space, the full-width space included, with double quotes removed and
	 * blanks dropped. A null or blank phrase gives an empty list.
	 */
	public List<String> getProcessedKeywordsOnly(String keyword) {
		List<String> keywords = new ArrayList<String>();
		if (StringUtils.isNotBlank(keyword)) {
			for (String word : keyword.split("[\\s\\u3000]+")) {
				word = word.replaceAll("[\"\\u201C\\u201D\\uFF02]", "");
				if (StringUtils.isNotBlank(word)) {
					keywords.add(word);
				}
			}
		}
		return keywords;
	}
}
