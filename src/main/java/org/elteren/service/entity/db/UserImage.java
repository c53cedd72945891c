package org.elteren.service.entity.db;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A user's image as Base64 PNG text (table user_image), one row per user.
 */
@Entity
@Table(name = "user_image")
public class UserImage {

	@Id
	@Column(name = "user_id")
	private long userId;

	private String image;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
