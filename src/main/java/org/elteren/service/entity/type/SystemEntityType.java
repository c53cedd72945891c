package org.elteren.service.entity.type;

/**
 * The kinds of entity of the family of sites: works, apps, ideas and users.
 */
public enum SystemEntityType {
	WORK, APP, IDEA, USER
}
