/*
 * Each public method comes in a list and count pair that picks one viewer fragment and one period
 * fragment from the constants and passes them, with the caller's arguments, to findEntities or
 * countEntities. Both of those build their query through createQuery, so a list and its count with
 * the same arguments use the same conditions. getUserCondition is the one overridable step: a
 * subclass swaps the creator-or-collaborator test for its own and inherits every method. Each
 * query runs on its own EntityManager through read, which closes it afterwards.
 */
package org.elteren.service.accessor.db;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.exception.LinkException;
import org.elteren.service.entity.db.EntityMaster;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;

/**
 * Reads the works, apps and ideas (table entity_master) that a user created or collaborates on.
 * <p>
 * Every method selects the entities of the types that are keys of the info map, limited to the
 * categories of a key where its list is not null. The viewer cases: WhenNoLoginUser sees public
 * entities only, WhenUserIdNotEqualToLoginUserId public ones and those the login user created or
 * collaborates on, WhenUserIdEqualToLoginUserId all. The periods, for a date of today at 00:00:
 * Grants have a grant end date on or after it, PastGrants before it, SoonEvents an event date on
 * or after it, PastEvents before it; the plain methods have no date condition. Lists are ordered
 * by the sort field, a property of EntityMaster (LinkException otherwise), and paged by the index.
 */
public class EntityMasterAccessorForCreatedCollaborated extends AbstractAccessor {

	/**
	 * Has no :loginUserId, so createQuery binds only :public, and the 0 passed as login user id by
	 * the no-login-user methods is never used.
	 */
	private static final String PUBLIC_ONLY = "e.accessLevel = :public";

	/**
	 * Naming :loginUserId here is what makes createQuery bind that parameter, so the login user's
	 * id is tested against both the creator and the collaborator ids.
	 */
	private static final String PUBLIC_OR_LOGIN_USERS = "(e.accessLevel = :public OR e.creatorUserId = :loginUserId"
			+ " OR :loginUserId MEMBER OF e.collaboratorUserIds)";

	/**
	 * Null means no viewer condition: createQuery then appends nothing and binds neither :public
	 * nor :loginUserId.
	 */
	private static final String ALL = null;

	/**
	 * Null means no date condition; the date argument is then not bound, which is why the plain
	 * methods pass null for it.
	 */
	private static final String ANY_TIME = null;

	/**
	 * With :date at today 00:00, a grant ending exactly then is still open because the test is >=,
	 * and PAST_GRANTS takes the rest with <; a null grantEndDate matches neither, since SQL
	 * comparisons with null are not true.
	 */
	private static final String OPEN_GRANTS = "e.grantEndDate >= :date";

	private static final String PAST_GRANTS = "e.grantEndDate < :date";

	/**
	 * The same split on eventDate: an event dated exactly at :date counts as soon, not past.
	 */
	private static final String SOON_EVENTS = "e.eventDate >= :date";

	private static final String PAST_EVENTS = "e.eventDate < :date";

	/**
	 * Only the list variant takes index and sort; its Count partner builds the same WHERE clause
	 * with no ORDER BY and no paging.
	 */
	public List<EntityMaster> getWhenNoLoginUser(long userId, Map<SystemEntityType, List<CategoryType>> info,
			Index index, String sortField, SortOrder sortOrder) throws LinkException {
		return findEntities(userId, 0, PUBLIC_ONLY, ANY_TIME, null, info, index, sortField, sortOrder);
	}

	public int getWhenNoLoginUserCount(long userId, Map<SystemEntityType, List<CategoryType>> info) {
		return countEntities(userId, 0, PUBLIC_ONLY, ANY_TIME, null, info);
	}

	/**
	 * loginUserId reaches the query only through PUBLIC_OR_LOGIN_USERS, while userId still selects
	 * whose entities are listed.
	 */
	public List<EntityMaster> getWhenUserIdNotEqualToLoginUserId(long userId, long loginUserId,
			Map<SystemEntityType, List<CategoryType>> info,
			Index index, String sortField, SortOrder sortOrder) throws LinkException {
		return findEntities(userId, loginUserId, PUBLIC_OR_LOGIN_USERS, ANY_TIME, null, info, index, sortField, sortOrder);
	}

	public int getWhenUserIdNotEqualToLoginUserIdCount(long userId, long loginUserId,
			Map<SystemEntityType, List<CategoryType>> info) {
		return countEntities(userId, loginUserId, PUBLIC_OR_LOGIN_USERS, ANY_TIME, null, info);
	}

	public List<EntityMaster> getWhenUserIdEqualToLoginUserId(long userId,
			Map<SystemEntityType, List<CategoryType>> info,
			Index index, String sortField, SortOrder sortOrder) throws LinkException {
		// The owner viewing their own entities passes 0 as login user id; ALL keeps that value out
		// of the query.
		return findEntities(userId, 0, ALL, ANY_TIME, null, info, index, sortField, sortOrder);
	}

	public int getWhenUserIdEqualToLoginUserIdCount(long userId, Map<SystemEntityType, List<CategoryType>> info) {
		return countEntities(userId, 0, ALL, ANY_TIME, null, info);
	}

	/**
	 * Each period family repeats the three viewer cases, and date is bound as :date only because
	 * the period fragment is not null.
	 */
	public List<EntityMaster> getWhenNoLoginUserGrants(long userId, Date date,
			Map<SystemEntityType, List<CategoryType>> info,
			Index index, String sortField, SortOrder sortOrder) throws LinkException {
		return findEntities(userId, 0, PUBLIC_ONLY, OPEN_GRANTS, date, info, index, sortField, sortOrder);
	}

	public int getWhenNoLoginUserGrantsCount(long userId, Date date, Map<SystemEntityType, List<CategoryType>> info) {
		return countEntities(userId, 0, PUBLIC_ONLY, OPEN_GRANTS, date, info);
	}

	public List<EntityMaster> getWhenUserIdNotEqualToLoginUserIdGrants(long userId, long loginUserId, Date date,
			Map<SystemEntityType, List<CategoryType>> info,
			Index index, String sortField, SortOrder sortOrder) throws LinkException {
		return findEntities(userId, loginUserId, PUBLIC_OR_LOGIN_USERS, OPEN_GRANTS, date, info, index, sortField, sortOrder);
	}

	public int getWhenUserIdNotEqualToLoginUserIdGrantsCount(long userId, long loginUserId, Date date,
			Map<SystemEntityType, List<CategoryType>> info) {
		return countEntities(userId, loginUserId, PUBLIC_OR_LOGIN_USERS, OPEN_GRANTS, date, info);
	}

	public List<EntityMaster> getWhenUserIdEqualToLoginUserIdGrants(long userId, Date date,
			Map<SystemEntityType, List<CategoryType>> info,
			Index index, String sortField, SortOrder sortOrder) throws LinkException {
		return findEntities(userId, 0, ALL, OPEN_GRANTS, date, info, index, sortField, sortOrder);
	}

	public int getWhenUserIdEqualToLoginUserIdGrantsCount(long userId, Date date,
			Map<SystemEntityType, List<CategoryType>> info) {
		return countEntities(userId, 0, ALL, OPEN_GRANTS, date, info);
	}

	public List<EntityMaster> getWhenNoLoginUserPastGrants(long userId, Date date,
			Map<SystemEntityType, List<CategoryType>> info,
			Index index, String sortField, SortOrder sortOrder) throws LinkException {
		return findEntities(userId, 0, PUBLIC_ONLY, PAST_GRANTS, date, info, index, sortField, sortOrder);
	}

	public int getWhenNoLoginUserPastGrantsCount(long userId, Date date,
			Map<SystemEntityType, List<CategoryType>> info) {
		return countEntities(userId, 0, PUBLIC_ONLY, PAST_GRANTS, date, info);
	}

	public List<EntityMaster> getWhenUserIdNotEqualToLoginUserIdPastGrants(long userId, long loginUserId, Date date,
			Map<SystemEntityType, List<CategoryType>> info,
			Index index, String sortField, SortOrder sortOrder) throws LinkException {
		return findEntities(userId, loginUserId, PUBLIC_OR_LOGIN_USERS, PAST_GRANTS, date, info, index, sortField, sortOrder);
	}

	public int getWhenUserIdNotEqualToLoginUserIdPastGrantsCount(long userId, long loginUserId, Date date,
			Map<SystemEntityType, List<CategoryType>> info) {
		return countEntities(userId, loginUserId, PUBLIC_OR_LOGIN_USERS, PAST_GRANTS, date, info);
	}

	public List<EntityMaster> getWhenUserIdEqualToLoginUserIdPastGrants(long userId, Date date,
			Map<SystemEntityType, List<CategoryType>> info,
			Index index, String sortField, SortOrder sortOrder) throws LinkException {
		return findEntities(userId, 0, ALL, PAST_GRANTS, date, info, index, sortField, sortOrder);
	}

	public int getWhenUserIdEqualToLoginUserIdPastGrantsCount(long userId, Date date,
			Map<SystemEntityType, List<CategoryType>> info) {
		return countEntities(userId, 0, ALL, PAST_GRANTS, date, info);
	}

	public List<EntityMaster> getWhenNoLoginUserPastEvents(long userId, Date date,
			Map<SystemEntityType, List<CategoryType>> info,
			Index index, String sortField, SortOrder sortOrder) throws LinkException {
		return findEntities(userId, 0, PUBLIC_ONLY, PAST_EVENTS, date, info, index, sortField, sortOrder);
	}

	public int getWhenNoLoginUserPastEventsCount(long userId, Date date,
			Map<SystemEntityType, List<CategoryType>> info) {
		return countEntities(userId, 0, PUBLIC_ONLY, PAST_EVENTS, date, info);
	}

	public List<EntityMaster> getWhenUserIdNotEqualToLoginUserIdPastEvents(long userId, long loginUserId, Date date,
			Map<SystemEntityType, List<CategoryType>> info,
			Index index, String sortField, SortOrder sortOrder) throws LinkException {
		return findEntities(userId, loginUserId, PUBLIC_OR_LOGIN_USERS, PAST_EVENTS, date, info, index, sortField, sortOrder);
	}

	public int getWhenUserIdNotEqualToLoginUserIdPastEventsCount(long userId, long loginUserId, Date date,
			Map<SystemEntityType, List<CategoryType>> info) {
		return countEntities(userId, loginUserId, PUBLIC_OR_LOGIN_USERS, PAST_EVENTS, date, info);
	}

	public List<EntityMaster> getWhenUserIdEqualToLoginUserIdPastEvents(long userId, Date date,
			Map<SystemEntityType, List<CategoryType>> info,
			Index index, String sortField, SortOrder sortOrder) throws LinkException {
		return findEntities(userId, 0, ALL, PAST_EVENTS, date, info, index, sortField, sortOrder);
	}

	public int getWhenUserIdEqualToLoginUserIdPastEventsCount(long userId, Date date,
			Map<SystemEntityType, List<CategoryType>> info) {
		return countEntities(userId, 0, ALL, PAST_EVENTS, date, info);
	}

	/**
	 * Soon events follow the same viewer pattern, with SOON_EVENTS (>= :date) in place of
	 * PAST_EVENTS.
	 */
	public List<EntityMaster> getWhenNoLoginUserSoonEvents(long userId, Date date,
			Map<SystemEntityType, List<CategoryType>> info,
			Index index, String sortField, SortOrder sortOrder) throws LinkException {
		return findEntities(userId, 0, PUBLIC_ONLY, SOON_EVENTS, date, info, index, sortField, sortOrder);
	}

	public int getWhenNoLoginUserSoonEventsCount(long userId, Date date,
			Map<SystemEntityType, List<CategoryType>> info) {
		return countEntities(userId, 0, PUBLIC_ONLY, SOON_EVENTS, date, info);
	}

	public List<EntityMaster> getWhenUserIdNotEqualToLoginUserIdSoonEvents(long userId, long loginUserId, Date date,
			Map<SystemEntityType, List<CategoryType>> info,
			Index index, String sortField, SortOrder sortOrder) throws LinkException {
		return findEntities(userId, loginUserId, PUBLIC_OR_LOGIN_USERS, SOON_EVENTS, date, info, index, sortField, sortOrder);
	}

	public int getWhenUserIdNotEqualToLoginUserIdSoonEventsCount(long userId, long loginUserId, Date date,
			Map<SystemEntityType, List<CategoryType>> info) {
		return countEntities(userId, loginUserId, PUBLIC_OR_LOGIN_USERS, SOON_EVENTS, date, info);
	}

	public List<EntityMaster> getWhenUserIdEqualToLoginUserIdSoonEvents(long userId, Date date,
			Map<SystemEntityType, List<CategoryType>> info,
			Index index, String sortField, SortOrder sortOrder) throws LinkException {
		return findEntities(userId, 0, ALL, SOON_EVENTS, date, info, index, sortField, sortOrder);
	}

	public int getWhenUserIdEqualToLoginUserIdSoonEventsCount(long userId, Date date,
			Map<SystemEntityType, List<CategoryType>> info) {
		return countEntities(userId, 0, ALL, SOON_EVENTS, date, info);
	}

	/**
	 * The condition that ties an entity to the user of parameter :userId.
	 */
	protected String getUserCondition() {
		// Overridden by the preferred-entities subclass; any replacement must still use :userId,
		// since createQuery binds it unconditionally and JPA throws IllegalArgumentException when
		// asked to bind a name the query lacks.
		return "(e.creatorUserId = :userId OR :userId MEMBER OF e.collaboratorUserIds)";
	}

	private List<EntityMaster> findEntities(long userId, long loginUserId, String viewer, String period, Date date,
			Map<SystemEntityType, List<CategoryType>> info, Index index, String sortField, SortOrder sortOrder)
			throws LinkException {
		final String orderBy;
		try {
			// Resolved before read opens an EntityManager, so an unknown or non-singular sort
			// field fails at once; getOrderBy checks it against the EntityMaster metamodel before
			// the name is spliced into the JPQL.
			orderBy = getOrderBy(EntityMaster.class, "e", sortField, sortOrder);
		} catch (IllegalArgumentException e) {
			// Wraps the IllegalArgumentException as the checked LinkException declared by the list
			// methods; the count methods take no sort field and cannot reach this.
			throw new LinkException("Unknown sort field: " + sortField, e);
		}
		// page sets index.start as the first result and index.size as the limit only when size >
		// 0; a null index returns every matching row.
		return read(em -> page(createQuery(em, "SELECT e", EntityMaster.class, userId, loginUserId, viewer, period, date,
				info, orderBy), index).getResultList());
	}

	private int countEntities(long userId, long loginUserId, String viewer, String period, Date date,
			Map<SystemEntityType, List<CategoryType>> info) {
		// Reuses createQuery with an empty ORDER BY; COUNT(e) yields a Long, which intValue
		// narrows to int.
		return read(em -> createQuery(em, "SELECT COUNT(e)", Long.class, userId, loginUserId, viewer, period, date, info,
				"").getSingleResult().intValue());
	}

	/**
	 * The one query builder of all methods: user condition, types and categories, viewer case and
	 * period, each value a parameter.
	 */
	private <T> TypedQuery<T> createQuery(EntityManager em, String select, Class<T> type, long userId, long loginUserId,
			String viewer, String period, Date date, Map<SystemEntityType, List<CategoryType>> info, String orderBy) {
		// Every other condition is ANDed after the user condition, giving for example SELECT e
		// FROM EntityMaster e WHERE (e.creatorUserId = :userId OR ...) AND (...).
		final StringBuilder jpql = new StringBuilder(select).append(" FROM EntityMaster e WHERE ").append(getUserCondition());
		// Values are collected by name and bound only after the JPQL text is complete, because the
		// query object is created from that text.
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		final List<String> typeConditions = new ArrayList<String>();
		for (Map.Entry<SystemEntityType, List<CategoryType>> entry : info.entrySet()) {
			// The running size gives each type entry its own suffix: the first entry yields
			// :type0, the second :type1, so the clauses never share parameter names.
			final int i = typeConditions.size();
			String condition = "e.entityType = :type" + i;
			params.put("type" + i, entry.getKey());
			// A null list means any category of that type; a non-null list adds an IN test bound
			// to the whole list.
			if (entry.getValue() != null) {
				condition += " AND e.categoryType IN :categories" + i;
				params.put("categories" + i, entry.getValue());
			}
			// Example: a first key with null categories and a second key with a list give
			// (e.entityType = :type0) OR (e.entityType = :type1 AND e.categoryType IN
			// :categories1).
			typeConditions.add("(" + condition + ")");
		}
		// The type clauses are ORed inside one parenthesis so that the OR cannot escape and loosen
		// the surrounding AND conditions.
		jpql.append(" AND (").append(StringUtils.join(typeConditions, " OR ")).append(")");
		if (viewer != null) {
			jpql.append(" AND ").append(viewer);
			// Both viewer fragments use :public, so it is bound whenever there is a viewer
			// fragment.
			params.put("public", SecurityLevel.PUBLIC.getValue());
			// Bound only for PUBLIC_OR_LOGIN_USERS: JPA rejects binding a parameter name absent
			// from the query, so binding it for PUBLIC_ONLY would throw.
			if (viewer.contains(":loginUserId")) {
				params.put("loginUserId", loginUserId);
			}
		}
		if (period != null) {
			jpql.append(" AND ").append(period);
			// date is bound only together with a period fragment; a null date there makes each
			// comparison unknown, so no row matches.
			params.put("date", date);
		}
		// The order clause goes last, after every WHERE condition; for counts it is the empty
		// string.
		final TypedQuery<T> query = em.createQuery(jpql.append(orderBy).toString(), type);
		// Each parameter is bound by name, so the HashMap's iteration order does not matter.
		params.forEach(query::setParameter);
		return query;
	}
}
