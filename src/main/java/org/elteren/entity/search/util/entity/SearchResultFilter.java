package org.elteren.entity.search.util.entity;

/**
 * An extra condition on the search index rows of one entity type: the prefixed value must be one
 * of the row's index words.
 */
public class SearchResultFilter {

	private IndexWordPrefix keyWordPrefix;

	private String value;

	private SearchResultFilterOperator operator;

	public IndexWordPrefix getKeyWordPrefix() {
		return keyWordPrefix;
	}

	public void setKeyWordPrefix(IndexWordPrefix keyWordPrefix) {
		this.keyWordPrefix = keyWordPrefix;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public SearchResultFilterOperator getOperator() {
		return operator;
	}

	public void setOperator(SearchResultFilterOperator operator) {
		this.operator = operator;
	}
}
