package org.elteren.entity.search.indexer.executor;

import java.util.List;

import org.apache.log4j.Logger;
import org.elteren.common.exception.LinkException;
import org.elteren.entity.search.logic.indexer.UserSearchIndexCreatorLogic;

/**
 * Runs a search index creator for one entity or a list of entities, finishing before it returns.
 */
public class SearchIndexCreatorLogicExecutor {

	private static final Logger LOGGER = Logger.getLogger(SearchIndexCreatorLogicExecutor.class);

	public static void updateSearchIndex(UserSearchIndexCreatorLogic creator, long entityId) throws LinkException {
		creator.createSearchIndex(entityId);
	}

	/**
	 * An entity whose index fails is logged and the rest are still indexed.
	 */
	public static void updateSearchIndex(UserSearchIndexCreatorLogic creator, List<Long> entityIds) {
		if (entityIds != null) {
			for (Long entityId : entityIds) {
				try {
					creator.createSearchIndex(entityId);
				} catch (LinkException | RuntimeException e) {
					LOGGER.error("Search index not updated for entity " + entityId, e);
				}
			}
		}
	}
}
