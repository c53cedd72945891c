/*
 * Builds one JPQL query over EntitySearchIndex rows from a keyword phrase, per-type word filters
 * and a sort, then runs it in a fresh EntityManager and returns one page of rows. getEntityIds
 * then picks the entity ids of one type out of those rows. Keywords come from
 * SearchPhraseProcessLogic and match as substrings of the lower-cased words. Filter words must
 * match whole space-separated words, the form the index creators write. All user text is bound as
 * parameters after escapeLike has escaped its LIKE wildcards.
 */
package org.elteren.entity.logic.search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.TypedQuery;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.exception.LinkException;
import org.elteren.entity.search.util.entity.SearchResultFilter;
import org.elteren.entity.search.util.entity.SearchResultFilterOperator;
import org.elteren.service.accessor.db.AbstractAccessor;
import org.elteren.service.entity.db.EntitySearchIndex;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;

/**
 * Searches the entity search index of all sites by keyword.
 */
public class EntitySearchIndexLogic {

	/**
	 * Properties of EntitySearchIndex that a search may be ordered by.
	 */
	private static final List<String> SORT_PROPERTIES = Arrays.asList("popularity", "updateDate");

	/**
	 * LIKE escape character, used in every pattern and by escapeLike.
	 */
	private static final String LIKE_ESCAPE = "!";

	/**
	 * Rows of the given types whose words contain every keyword of the phrase, ignoring case. The
	 * filters of a type restrict only the rows of that type. Ordered by the sort property, then by
	 * id, and paged by the index.
	 */
	public List<EntitySearchIndex> getMatchingEntitySearchResults(List<SystemEntityType> entityTypes,
			Map<SystemEntityType, List<SearchResultFilter>> filters, String keyword, String sortProperty,
			SortOrder sortOrder, Index index) throws LinkException {

		// With no types no row can match, so no query is run.
		if (entityTypes == null || entityTypes.isEmpty()) {
			return new ArrayList<EntitySearchIndex>();
		}

		StringBuilder jpql = new StringBuilder("SELECT e FROM EntitySearchIndex e WHERE e.type IN :types");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("types", entityTypes);

		List<String> keywords = new SearchPhraseProcessLogic().getProcessedKeywordsOnly(keyword);
		for (int i = 0; i < keywords.size(); i++) {
			// Each keyword adds another AND, so a phrase of three words needs all three to match;
			// an empty phrase adds none and matches every row of the types.
			jpql.append(" AND LOWER(e.words) LIKE :keyword").append(i).append(" ESCAPE '" + LIKE_ESCAPE + "'");
			params.put("keyword" + i, "%" + escapeLike(keywords.get(i).toLowerCase(Locale.ROOT)) + "%");
		}

		if (filters != null) {
			int typeNo = 0;
			for (Map.Entry<SystemEntityType, List<SearchResultFilter>> entry : filters.entrySet()) {
				// Filters whose type is not in entityTypes, or that have no entries, are ignored;
				// typeNo counts only the used ones so parameter names stay distinct.
				if (entityTypes.contains(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
					// Rows of other types pass the <> test. Example: with types [USER, WORK] and a
					// USER filter, every WORK row is kept and only the USER rows meeting the
					// filter remain.
					jpql.append(" AND (e.type <> :filterType").append(typeNo).append(" OR (")
							.append(getFilterCondition(entry.getValue(), "filter" + typeNo + "_", params)).append("))");
					params.put("filterType" + typeNo, entry.getKey());
					typeNo++;
				}
			}
		}

		jpql.append(" ORDER BY ");
		if (StringUtils.isNotBlank(sortProperty)) {
			// The property goes into the query text rather than being bound, because a parameter
			// cannot name a property, so only the listed names are accepted.
			if (!SORT_PROPERTIES.contains(sortProperty)) {
				throw new LinkException("Unknown sort property: " + sortProperty);
			}
			jpql.append("e.").append(sortProperty).append(sortOrder == SortOrder.DESCENDING ? " DESC, " : " ASC, ");
		}
		// Ordering by id last gives rows with equal sort values a fixed order, so consecutive
		// pages neither overlap nor skip rows.
		jpql.append("e.id ASC");

		EntityManager em = AbstractAccessor.createEntityManager();
		try {
			TypedQuery<EntitySearchIndex> query = em.createQuery(jpql.toString(), EntitySearchIndex.class);
			for (Map.Entry<String, Object> param : params.entrySet()) {
				query.setParameter(param.getKey(), param.getValue());
			}
			if (index != null) {
				query.setFirstResult(index.getStart());
				// A size of zero or less sets no limit.
				if (index.getSize() > 0) {
					query.setMaxResults(index.getSize());
				}
			}
			return query.getResultList();
		} catch (PersistenceException e) {
			throw new LinkException("Search of the entity search index failed", e);
		} finally {
			em.close();
		}
	}

	/**
	 * Ids of the rows of the given type, in the order of the rows.
	 */
	public List<Long> getEntityIds(List<EntitySearchIndex> results, SystemEntityType entityType) {
		List<Long> entityIds = new ArrayList<Long>();
		if (results != null) {
			for (EntitySearchIndex result : results) {
				if (result.getType() == entityType) {
					entityIds.add(result.getEntityId());
				}
			}
		}
		return entityIds;
	}

	/**
	 * The AND filters must all match and, when there are OR filters, at least one of them.
	 */
	private String getFilterCondition(List<SearchResultFilter> filters, String paramPrefix, Map<String, Object> params) {
		List<String> andConditions = new ArrayList<String>();
		List<String> orConditions = new ArrayList<String>();
		for (int i = 0; i < filters.size(); i++) {
			SearchResultFilter filter = filters.get(i);
			String word = filter.getValue();
			if (filter.getKeyWordPrefix() != null) {
				// The prefix goes before the word the same way the index creators store prefixed
				// words such as tag words.
				word = filter.getKeyWordPrefix().getPrefix() + word;
			}
			String paramName = paramPrefix + i;
			// Padding both the words and the pattern with spaces makes a filter match whole words
			// only. For words "java web", "java" matches because " java web " LIKE "% java %"
			// holds, while "jav" does not match.
			params.put(paramName, "% " + escapeLike(word.toLowerCase(Locale.ROOT)) + " %");
			String condition = "LOWER(CONCAT(' ', e.words, ' ')) LIKE :" + paramName + " ESCAPE '" + LIKE_ESCAPE + "'";
			if (filter.getOperator() == SearchResultFilterOperator.OR) {
				orConditions.add(condition);
			} else {
				andConditions.add(condition);
			}
		}
		// Example: AND a, OR b, OR c give "a AND (b OR c)"; OR filters alone give "(b OR c)".
		if (!orConditions.isEmpty()) {
			andConditions.add("(" + StringUtils.join(orConditions, " OR ") + ")");
		}
		return StringUtils.join(andConditions, " AND ");
	}

	private String escapeLike(String value) {
		// The escape character is doubled first; doing it afterwards would also double the escapes
		// just added for % and _. Example: "5%_!" becomes "5!%!_!!".
		return value.replace(LIKE_ESCAPE, LIKE_ESCAPE + LIKE_ESCAPE).replace("%", LIKE_ESCAPE + "%")
				.replace("_", LIKE_ESCAPE + "_");
	}
}
