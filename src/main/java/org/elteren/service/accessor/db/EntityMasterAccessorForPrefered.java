package org.elteren.service.accessor.db;

/**
 * Reads the works, apps and ideas (table entity_master) that a user marked as preferred
 * (table entity_master_prefered), with the same methods, viewer cases and periods as the
 * created-or-collaborated accessor.
 */
public class EntityMasterAccessorForPrefered extends EntityMasterAccessorForCreatedCollaborated {

	@Override
	protected String getUserCondition() {
		return ":userId MEMBER OF e.preferedUserIds";
	}
}
