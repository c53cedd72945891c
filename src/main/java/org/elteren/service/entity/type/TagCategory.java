package org.elteren.service.entity.type;

/**
 * Category of a tag; tags that users create are NORMAL.
 */
public enum TagCategory {
	NORMAL
}
