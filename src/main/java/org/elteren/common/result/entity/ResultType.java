package org.elteren.common.result.entity;

/**
 * The kind of entity a result stands for.
 */
public enum ResultType {
	WORK, APP, IDEA, USER
}
