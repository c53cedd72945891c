/*
 * Supplies the tag words indexed for a user. The override gets the user's tag ids and loads those
 * tags. It turns each tag into index words and applies the TAG index prefix. A predefined tag is
 * indexed by its display names and not by its stored name, so searches can match the shown text.
 */
package org.elteren.user.system.util;

import java.util.ArrayList;
import java.util.List;

import org.elteren.entity.search.logic.indexer.UserSearchIndexCreatorLogic;
import org.elteren.entity.search.util.entity.IndexWordPrefix;
import org.elteren.service.accessor.db.TagAccessor;
import org.elteren.service.entity.db.Tag;
import org.elteren.user.entity.type.UserPreDefinedTag;

public class UserCustomizedSearchIndexCreator extends UserSearchIndexCreatorLogic {

    @Override
    protected List<String> getEntityTagsNames (final long entityId) {
        final List<Long> tagIds = getUserTagIds(entityId);

        List<String> tagNames = getUserTagNames(tagIds);

        // The prefix is added after name resolution, so it applies to display names as well as to
        // stored names.
        tagNames = applyIndexWordPrefix(tagNames, IndexWordPrefix.TAG);
        return tagNames;
    }

    /**
     * A custom tag contributes one word and a predefined tag contributes two, its En and Ja
     * display names. A predefined tag and a custom tag therefore give three entries. A null or
     * empty lookup result gives an empty list.
     */
    protected List<String> getUserTagNames(final List<Long> tagIds) {
        final List<String> tagNames = new ArrayList<String>();

        final List<Tag> tags = getTagAccessor().findByTagIds(tagIds);
        if ((tags != null) && (tags.size() > 0)) {
            for (final Tag tag : tags) {
                final UserPreDefinedTag userPredefinedTag = UserPreDefinedTag
                        .getUserPredefinedTagByName(tag.getName());
                if (userPredefinedTag == null) {
                    tagNames.add(tag.getName());
                } else {
                    tagNames.add(userPredefinedTag.getEnDisplayName());
                    tagNames.add(userPredefinedTag.getJaDisplayName());
                }
            }
        }
        return tagNames;
    }

    private TagAccessor getTagAccessor() {
        // A new accessor is created for each lookup; no instance is kept between calls.
        return new TagAccessor();
    }
}
