/*
 * Adds a CategoryType key to the three inherited counters. The key is null until set, and then the
 * counts name no category.
 */
package org.elteren.common.api.entity;

import javax.xml.bind.annotation.XmlRootElement;

import org.elteren.service.entity.type.CategoryType;

/**
 * Counts of a user's ideas of one category.
 */
@XmlRootElement
public class ApiIdeaCount extends ApiCount {

	private CategoryType categoryType;

	public CategoryType getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(CategoryType categoryType) {
		this.categoryType = categoryType;
	}
}
