package org.elteren.service.entity.type;

/**
 * Whether a user is an administrator.
 */
public enum Admin {
	YES, NO
}
