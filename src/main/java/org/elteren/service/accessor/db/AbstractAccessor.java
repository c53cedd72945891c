package org.elteren.service.accessor.db;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.TypedQuery;
import javax.persistence.metamodel.SingularAttribute;

import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

/**
 * Base of the accessors: holds the one EntityManagerFactory of persistence unit "userlinkdata",
 * built on first use. The JVM system properties javax.persistence.jdbc.url, .user and .password
 * override the connection settings of persistence.xml when set. Every write runs in its own
 * committed transaction.
 */
public abstract class AbstractAccessor {

	private static final String PERSISTENCE_UNIT = "userlinkdata";

	private static final String[] CONNECTION_PROPERTIES = { "javax.persistence.jdbc.url",
			"javax.persistence.jdbc.user", "javax.persistence.jdbc.password" };

	private static EntityManagerFactory factory;

	/**
	 * A new EntityManager of the shared factory; the caller closes it.
	 */
	public static EntityManager createEntityManager() {
		return getFactory().createEntityManager();
	}

	private static synchronized EntityManagerFactory getFactory() {
		if (factory == null) {
			final Map<String, String> overrides = new HashMap<String, String>();
			for (String key : CONNECTION_PROPERTIES) {
				if (System.getProperty(key) != null) {
					overrides.put(key, System.getProperty(key));
				}
			}
			factory = Persistence.createEntityManagerFactory(PERSISTENCE_UNIT, overrides);
		}
		return factory;
	}

	protected <R> R read(Function<EntityManager, R> work) {
		final EntityManager em = createEntityManager();
		try {
			return work.apply(em);
		} finally {
			em.close();
		}
	}

	protected void write(Consumer<EntityManager> work) {
		final EntityManager em = createEntityManager();
		try {
			em.getTransaction().begin();
			work.accept(em);
			em.getTransaction().commit();
		} finally {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			em.close();
		}
	}

	/**
	 * Inserts an entity whose id is still 0, setting the generated id on it, or updates it.
	 */
	protected void save(Object entity) {
		write(em -> {
			final Object id = em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity);
			if (((Number) id).longValue() == 0) {
				em.persist(entity);
			} else {
				em.merge(entity);
			}
		});
	}

	/**
	 * Deletes the stored row of the entity, if there is one.
	 */
	protected void remove(Object entity) {
		write(em -> {
			final Object id = em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity);
			final Object stored = em.find(entity.getClass(), id);
			if (stored != null) {
				em.remove(stored);
			}
		});
	}

	/**
	 * Runs a JPQL update or delete with the positional parameters ?1, ?2, ...
	 */
	protected void execute(String jpql, Object... params) {
		write(em -> setParameters(em.createQuery(jpql), params).executeUpdate());
	}

	/**
	 * The rows of a JPQL query with positional parameters, paged by the index (null for all rows).
	 */
	protected <T> List<T> list(String jpql, Class<T> type, Index index, Object... params) {
		return read(em -> {
			return page(setParameters(em.createQuery(jpql, type), params), index).getResultList();
		});
	}

	/**
	 * Limits the query to the rows of the index; a null index leaves it unlimited.
	 */
	protected static <T> TypedQuery<T> page(TypedQuery<T> query, Index index) {
		if (index != null) {
			query.setFirstResult(index.getStart());
			if (index.getSize() > 0) {
				query.setMaxResults(index.getSize());
			}
		}
		return query;
	}

	/**
	 * The first row of a JPQL query with positional parameters, or null.
	 */
	protected <T> T first(String jpql, Class<T> type, Object... params) {
		final List<T> rows = list(jpql, type, new Index(1), params);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * The number of a JPQL count query with positional parameters.
	 */
	protected int count(String jpql, Object... params) {
		return list(jpql, Long.class, null, params).get(0).intValue();
	}

	/**
	 * An ORDER BY clause for the alias of the entity type. The sort field must be a property of that
	 * type, otherwise IllegalArgumentException is thrown.
	 */
	protected String getOrderBy(Class<?> type, String alias, String sortField, SortOrder sortOrder) {
		if (!(getFactory().getMetamodel().entity(type).getAttribute(sortField) instanceof SingularAttribute)) {
			throw new IllegalArgumentException("Not a sort field: " + sortField);
		}
		return " ORDER BY " + alias + "." + sortField + (sortOrder == SortOrder.DESCENDING ? " DESC" : " ASC");
	}

	private static <Q extends javax.persistence.Query> Q setParameters(Q query, Object... params) {
		for (int i = 0; i < params.length; i++) {
			query.setParameter(i + 1, params[i]);
		}
		return query;
	}
}
