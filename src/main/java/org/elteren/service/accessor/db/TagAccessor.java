package org.elteren.service.accessor.db;

import java.util.ArrayList;
import java.util.List;

import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.TagCategory;

/**
 * Reads and writes tags (table tag).
 */
public class TagAccessor extends AbstractAccessor {

	/**
	 * The tags of these ids; an empty list for no ids.
	 */
	public List<Tag> findByTagIds(List<Long> tagIds) {
		if (tagIds == null || tagIds.isEmpty()) {
			return new ArrayList<Tag>();
		}
		return list("SELECT t FROM Tag t WHERE t.id IN ?1 ORDER BY t.id", Tag.class, null, tagIds);
	}

	/**
	 * NORMAL tags whose name starts with the term, ignoring case, ordered by name.
	 */
	public List<Tag> findNormalTagListByTerm(String term, Index index) {
		return list("SELECT t FROM Tag t WHERE t.category = ?1 AND LOWER(t.name) LIKE CONCAT(LOWER(?2), '%') ORDER BY t.name",
				Tag.class, index, TagCategory.NORMAL, term);
	}

	/**
	 * The tag of exactly this name, or null.
	 */
	public Tag findByTagName(String name) {
		return first("SELECT t FROM Tag t WHERE t.name = ?1 ORDER BY t.id", Tag.class, name);
	}

	public void merge(Tag tag) {
		save(tag);
	}
}
