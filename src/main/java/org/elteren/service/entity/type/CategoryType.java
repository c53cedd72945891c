package org.elteren.service.entity.type;

/**
 * Category of an entity of the other sites, e.g. the kind of an idea (issue, event, grant, ...).
 */
public enum CategoryType {
	DATA, APP, IDEA, ISSUE, ORGANIZATION, EVENT, GRANT
}
