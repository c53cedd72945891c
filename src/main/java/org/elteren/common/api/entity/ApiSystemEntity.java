package org.elteren.common.api.entity;

import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Fields shared by the works, apps and ideas of the other sites: creator, collaborators and city
 * tags.
 */
@XmlTransient
public abstract class ApiSystemEntity extends ApiEntity {

	private ApiUser createdUser;
	private List<ApiUser> collaborators;
	private List<ApiCityTag> cityTags;

	public ApiUser getCreatedUser() {
		return createdUser;
	}

	public void setCreatedUser(ApiUser createdUser) {
		this.createdUser = createdUser;
	}

	public List<ApiUser> getCollaborators() {
		return collaborators;
	}

	public void setCollaborators(List<ApiUser> collaborators) {
		this.collaborators = collaborators;
	}

	public List<ApiCityTag> getCityTags() {
		return cityTags;
	}

	public void setCityTags(List<ApiCityTag> cityTags) {
		this.cityTags = cityTags;
	}
}
