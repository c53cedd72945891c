/*
 * Rebuilds the search index row of one user. createSearchIndex gathers the account, every name,
 * every description and the subclass's prefixed tag words. getIndexWords turns them into one
 * lower-cased, space-separated text, and saveSearchIndex inserts or updates the USER row in its
 * own transaction. That word form is what EntitySearchIndexLogic searches, with keywords as
 * substrings and filters as whole space-bounded words. getUserTagIds and applyIndexWordPrefix are
 * helpers for subclasses that build the tag words.
 */
package org.elteren.entity.search.logic.indexer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.exception.LinkException;
import org.elteren.entity.search.util.entity.IndexWordPrefix;
import org.elteren.service.accessor.db.AbstractAccessor;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.accessor.db.UserDescriptionAccessor;
import org.elteren.service.accessor.db.UserNameAccessor;
import org.elteren.service.accessor.db.UserTagAccessor;
import org.elteren.service.entity.db.EntitySearchIndex;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserDescription;
import org.elteren.service.entity.db.UserName;
import org.elteren.service.entity.db.idea.UserTag;
import org.elteren.service.entity.type.SystemEntityType;

/**
 * Writes the USER row of the entity search index from a user's account, names, descriptions and
 * tags. Subclasses give the tag words.
 */
public abstract class UserSearchIndexCreatorLogic {

	/**
	 * Inserts or replaces the USER row of the user. The words are lower-cased and separated by
	 * single spaces; popularity and update date are the user's.
	 */
	public void createSearchIndex(final long entityId) throws LinkException {
		// An unknown user throws before anything is written, so any existing row stays as it is.
		final User user = new UserAccessor().findByUserId(entityId);
		if (user == null) {
			throw new LinkException("No user with id " + entityId);
		}

		final List<String> texts = new ArrayList<String>();
		texts.add(user.getAccount());
		final List<UserName> names = new UserNameAccessor().findByUserId(entityId);
		if (names != null) {
			for (final UserName name : names) {
				texts.add(name.getName());
			}
		}
		final List<UserDescription> descriptions = new UserDescriptionAccessor().findByUserId(entityId);
		if (descriptions != null) {
			for (final UserDescription description : descriptions) {
				texts.add(description.getDescription());
			}
		}
		texts.addAll(getEntityTagsNames(entityId));

		saveSearchIndex(entityId, getIndexWords(texts), user);
	}

	/**
	 * Tag words of the entity, each carrying the TAG prefix.
	 */
	protected abstract List<String> getEntityTagsNames(final long entityId);

	protected List<Long> getUserTagIds(final long entityId) {
		final List<Long> tagIds = new ArrayList<Long>();
		final List<UserTag> userTags = new UserTagAccessor().findByUserId(entityId);
		if (userTags != null) {
			for (final UserTag userTag : userTags) {
				tagIds.add(userTag.getTag().getId());
			}
		}
		return tagIds;
	}

	protected List<String> applyIndexWordPrefix(final List<String> words, final IndexWordPrefix prefix) {
		final List<String> prefixedWords = new ArrayList<String>();
		for (final String word : words) {
			// Each word gets the prefix in front, keeping the same order; the search side puts the
			// same prefix before filter values.
			prefixedWords.add(prefix.getPrefix() + word);
		}
		return prefixedWords;
	}

	private String getIndexWords(final List<String> texts) {
		final List<String> words = new ArrayList<String>();
		for (final String text : texts) {
			if (StringUtils.isNotBlank(text)) {
				for (final String word : text.trim().split("[\\s\\u3000]+")) {
					if (StringUtils.isNotBlank(word)) {
						// Locale.ROOT keeps lower-casing the same whatever the server locale; the
						// search side lower-cases with Locale.ROOT too.
						words.add(word.toLowerCase(Locale.ROOT));
					}
				}
			}
		}
		return StringUtils.join(words, " ");
	}

	private void saveSearchIndex(final long entityId, final String words, final User user) throws LinkException {
		final EntityManager em = AbstractAccessor.createEntityManager();
		try {
			em.getTransaction().begin();
			final List<EntitySearchIndex> rows = em
					.createQuery("SELECT e FROM EntitySearchIndex e WHERE e.type = :type AND e.entityId = :entityId",
							EntitySearchIndex.class)
					.setParameter("type", SystemEntityType.USER).setParameter("entityId", entityId).getResultList();
			// Reuses the first existing row, so a rerun updates it instead of adding a second row
			// for the user.
			final EntitySearchIndex searchIndex = rows.isEmpty() ? new EntitySearchIndex() : rows.get(0);
			searchIndex.setType(SystemEntityType.USER);
			searchIndex.setEntityId(entityId);
			searchIndex.setWords(words);
			searchIndex.setPopularity((int) user.getPopularity());
			searchIndex.setUpdateDate(user.getUpdateDate());
			// An existing row is already managed, so its changes are written at commit; only a new
			// row needs persist.
			if (rows.isEmpty()) {
				em.persist(searchIndex);
			}
			em.getTransaction().commit();
		} catch (PersistenceException e) {
			throw new LinkException("Search index of user " + entityId + " not saved", e);
		} finally {
			// The transaction is still active here only when commit was not reached or failed, so
			// partial work is rolled back before the manager closes.
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			em.close();
		}
	}
}
