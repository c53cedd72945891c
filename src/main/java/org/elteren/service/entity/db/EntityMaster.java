/*
 * Maps one entity_master row: an entity kind with its id in its own table, category, creator,
 * access level, dates and the counters the user pages sort by. Two element collections hold the
 * user ids of collaborators and of users who prefer the entity, each in its own table joined on
 * entity_master_id. The class has no setters, and only the entity type and entity id can be read
 * back.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.SystemEntityType;

/**
 * One work, app or idea of the other sites (table entity_master), written by those sites: its
 * creator, collaborators and the users who prefer it, its access level ("public" or "private")
 * and the figures the user pages sort by.
 */
@Entity
@Table(name = "entity_master")
public class EntityMaster implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private long id;

	/**
	 * Stored by constant name, so renaming a SystemEntityType constant stops existing rows from
	 * loading.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "entity_type")
	private SystemEntityType entityType;

	@Column(name = "entity_id")
	private long entityId;

	@Enumerated(EnumType.STRING)
	@Column(name = "category_type")
	private CategoryType categoryType;

	@Column(name = "creator_user_id")
	private long creatorUserId;

	/**
	 * A plain string such as "public" or "private"; nothing here checks it against SecurityLevel.
	 */
	@Column(name = "access_level")
	private String accessLevel;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_date")
	private Date updateDate;

	private int popularity;

	@Column(name = "forked_count")
	private int forkedCount;

	@Column(name = "run_count")
	private int runCount;

	@Column(name = "download_count")
	private int downloadCount;

	@Column(name = "app_count")
	private int appCount;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "event_date")
	private Date eventDate;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "grant_end_date")
	private Date grantEndDate;

	/**
	 * A Set, so a user id appears at most once per entity in the loaded collection.
	 */
	@ElementCollection
	@CollectionTable(name = "entity_master_collaborator", joinColumns = @JoinColumn(name = "entity_master_id"))
	@Column(name = "user_id")
	private Set<Long> collaboratorUserIds;

	@ElementCollection
	@CollectionTable(name = "entity_master_prefered", joinColumns = @JoinColumn(name = "entity_master_id"))
	@Column(name = "user_id")
	private Set<Long> preferedUserIds;

	public SystemEntityType getEntityType() {
		return entityType;
	}

	public long getEntityId() {
		return entityId;
	}
}
