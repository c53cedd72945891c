package org.elteren.service.accessor.db;

import org.elteren.service.entity.db.UserImage;

/**
 * Reads and writes users' images (table user_image).
 */
public class UserImageAccessor extends AbstractAccessor {

	/**
	 * Stores the Base64 image of the user, replacing the one stored before.
	 */
	public void merge(long userId, String imageBase64) {
		final UserImage userImage = new UserImage();
		userImage.setUserId(userId);
		userImage.setImage(imageBase64);
		write(em -> em.merge(userImage));
	}

	public UserImage findByUserId(long userId) {
		return read(em -> em.find(UserImage.class, userId));
	}
}
