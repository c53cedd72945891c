/*
 * Spring builds one instance and injects the general search-result converter, which turns each tag
 * group of an API idea into result tags. The base class fills the shared fields first; this class
 * then adds the merged tags, the city tags and the collaborator list.
 */
package org.elteren.user.system.util.converter;

import java.util.ArrayList;
import java.util.List;

import org.elteren.common.api.entity.ApiIdea;
import org.elteren.common.result.entity.CommonUserResult;
import org.elteren.common.util.LinkCommonApiResultConverter;
import org.elteren.user.entity.result.SearchIdeaResult;
import org.elteren.user.entity.result.Tag;
import org.elteren.user.system.util.LinkSearchResultsConverter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Converts the ideas of the idea site into the results of the user's idea tabs.
 */
@Component
public class LinkIdeaSearchResultsConverter extends LinkCommonApiResultConverter<SearchIdeaResult> {

	@Autowired
	private LinkSearchResultsConverter resultsConverter;

	public LinkIdeaSearchResultsConverter() {
		super(SearchIdeaResult.class);
	}

	/**
	 * Tags are the normal, category and status tags in that order, never null. The creator is
	 * always among the collaborators.
	 */
	@Override
	public SearchIdeaResult getCommonEntityResult(ApiIdea apiIdea, String langCode) {

		SearchIdeaResult ideaResult = getCommonEntityResultFilledInstance(apiIdea, langCode);

		// addAll keeps duplicates, so a tag present in two groups appears twice, in group order.
		List<Tag> allTags = new ArrayList<Tag>();
		addTags(allTags, resultsConverter.getTags(apiIdea.getTags(), langCode));
		addTags(allTags, resultsConverter.getTags(apiIdea.getCategoryTags(), langCode));
		addTags(allTags, resultsConverter.getTags(apiIdea.getStatusTags(), langCode));
		ideaResult.setTags(allTags);

		// City tags are stored as returned, with no null guard or merging.
		ideaResult.setCityTags(resultsConverter.getCityTags(apiIdea.getCityTags(), langCode));

		List<CommonUserResult> collaborators = ideaResult.getCollaborators();
		// A null list is replaced so the creator can be added; an existing list is changed in
		// place.
		if (collaborators == null) {
			collaborators = new ArrayList<CommonUserResult>();
		}
		// Membership uses CommonUserResult.equals, so the creator is added only when no equal user
		// is already listed.
		if (!collaborators.contains(ideaResult.getCreatedUser())) {
			collaborators.add(ideaResult.getCreatedUser());
		}
		ideaResult.setCollaborators(collaborators);

		return ideaResult;
	}

	/**
	 * The null check matters because ArrayList.addAll(null) throws NullPointerException.
	 */
	private void addTags(List<Tag> allTags, List<Tag> tags) {
		if (tags != null) {
			allTags.addAll(tags);
		}
	}
}
