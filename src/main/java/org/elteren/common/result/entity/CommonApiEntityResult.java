/*
 * A single-language display view of a work, app, idea or user. The per-language lists of ApiEntity
 * become single strings here, and resultType tells which kind of entity the row is. createdUser
 * and collaborators hold CommonUserResult objects, so they compare by user id. The class is
 * Serializable with a fixed serialVersionUID, and the idea subclass versions itself separately.
 */
package org.elteren.common.result.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A work, app, idea or user of any site, prepared for display in one language.
 */
public class CommonApiEntityResult implements Serializable {

	/**
	 * Fixed so that serialized results stay readable after compatible field changes. An
	 * incompatible change calls for a new value.
	 */
	private static final long serialVersionUID = 4515796126478452741L;

	private long id;
	/**
	 * Null until set. Nothing ties it to the runtime class, so a CommonApiIdeaEntityResult can
	 * carry any ResultType.
	 */
	private ResultType resultType;
	/**
	 * Holds one language's name with no language code beside it. The caller must know which
	 * language was chosen when it was filled.
	 */
	private String systemEntityName;
	private String description;
	private String url;
	private String systemEntityUrl;
	private String systemEntityImageUrl;
	private String systemEntityNoImageUrl;
	/**
	 * An int here, while CommonUserResult keeps popularity as a long. Copying between the two
	 * needs a cast in one direction.
	 */
	private int popularity;
	private Date createdDate;
	private Date updatedDate;
	private CommonUserResult createdUser;
	/**
	 * Because CommonUserResult compares by id, a set built from this list keeps one entry per user
	 * id. A creator who is also listed here therefore collapses into one entry in such a set.
	 */
	private List<CommonUserResult> collaborators;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public ResultType getResultType() {
		return resultType;
	}

	public void setResultType(ResultType resultType) {
		this.resultType = resultType;
	}

	public String getSystemEntityName() {
		return systemEntityName;
	}

	public void setSystemEntityName(String systemEntityName) {
		this.systemEntityName = systemEntityName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSystemEntityUrl() {
		return systemEntityUrl;
	}

	public void setSystemEntityUrl(String systemEntityUrl) {
		this.systemEntityUrl = systemEntityUrl;
	}

	public String getSystemEntityImageUrl() {
		return systemEntityImageUrl;
	}

	public void setSystemEntityImageUrl(String systemEntityImageUrl) {
		this.systemEntityImageUrl = systemEntityImageUrl;
	}

	public String getSystemEntityNoImageUrl() {
		return systemEntityNoImageUrl;
	}

	public void setSystemEntityNoImageUrl(String systemEntityNoImageUrl) {
		this.systemEntityNoImageUrl = systemEntityNoImageUrl;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public Date getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(Date updatedDate) {
		this.updatedDate = updatedDate;
	}

	public CommonUserResult getCreatedUser() {
		return createdUser;
	}

	public void setCreatedUser(CommonUserResult createdUser) {
		this.createdUser = createdUser;
	}

	public List<CommonUserResult> getCollaborators() {
		return collaborators;
	}

	public void setCollaborators(List<CommonUserResult> collaborators) {
		this.collaborators = collaborators;
	}
}
