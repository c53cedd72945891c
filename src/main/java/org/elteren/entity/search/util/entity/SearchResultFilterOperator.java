package org.elteren.entity.search.util.entity;

/**
 * How the filters of one entity type are joined: AND needs all of them, OR any of them.
 */
public enum SearchResultFilterOperator {
	AND, OR;
}
