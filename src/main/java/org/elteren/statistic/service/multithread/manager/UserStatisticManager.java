package org.elteren.statistic.service.multithread.manager;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;

import org.apache.log4j.Logger;
import org.elteren.service.accessor.db.AbstractAccessor;

/**
 * Keeps user statistics up to date in the background.
 */
public class UserStatisticManager {

	private static final Logger LOGGER = Logger.getLogger(UserStatisticManager.class);

	/**
	 * Counts the users in a background thread and logs the figure.
	 */
	public static void countUsers() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				EntityManager em = AbstractAccessor.createEntityManager();
				try {
					Long count = em.createQuery("SELECT COUNT(u) FROM User u", Long.class).getSingleResult();
					LOGGER.info("Number of users: " + count);
				} catch (PersistenceException e) {
					LOGGER.error("Users not counted", e);
				} finally {
					em.close();
				}
			}
		}, "user-statistic");
		thread.setDaemon(true);
		thread.start();
	}
}
