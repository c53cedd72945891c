/*
 * Display form of one user, with flat strings, tags and dates. Identity rests on the id alone, so
 * equals and hashCode ignore every other field. Set the id before putting a result in a HashSet or
 * using it as a HashMap key. Changing the id afterwards leaves the entry filed under its old hash.
 * Two results whose ids were never set both have id 0 and count as equal.
 */
package org.elteren.common.result.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A user prepared for display in one language: the creator or a collaborator of an entity, or a
 * user found by a search. Two results are equal when their user ids are.
 */
public class CommonUserResult implements Serializable {

	private static final long serialVersionUID = -8790424722254802411L;

	private long id;
	private String account;
	private String name;
	private String description;
	private String belongsTo;
	/**
	 * A long here, unlike the int popularity of CommonApiEntityResult.
	 */
	private long popularity;
	private String url;
	private String userAccountSystemUrl;
	private String imageUrl;
	private String noImageUrl;
	private Date createdDate;
	private Date updatedDate;
	/**
	 * Null until set. Each entry is a single-language CommonTagResult.
	 */
	private List<CommonTagResult> userTags;

	@Override
	public boolean equals(Object obj) {
		// instanceof also returns false for null, and it lets a subclass instance equal a plain
		// one. For example, two results with id 7 are equal whatever their names and accounts.
		return obj instanceof CommonUserResult && ((CommonUserResult) obj).id == id;
	}

	@Override
	public int hashCode() {
		// Long.hashCode folds the high and low 32 bits together and depends only on id, which
		// keeps it consistent with equals. For example, id 5 gives 5.
		return Long.hashCode(id);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBelongsTo() {
		return belongsTo;
	}

	public void setBelongsTo(String belongsTo) {
		this.belongsTo = belongsTo;
	}

	public long getPopularity() {
		return popularity;
	}

	public void setPopularity(long popularity) {
		this.popularity = popularity;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUserAccountSystemUrl() {
		return userAccountSystemUrl;
	}

	public void setUserAccountSystemUrl(String userAccountSystemUrl) {
		this.userAccountSystemUrl = userAccountSystemUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getNoImageUrl() {
		return noImageUrl;
	}

	public void setNoImageUrl(String noImageUrl) {
		this.noImageUrl = noImageUrl;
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

	public List<CommonTagResult> getUserTags() {
		return userTags;
	}

	public void setUserTags(List<CommonTagResult> userTags) {
		this.userTags = userTags;
	}
}
