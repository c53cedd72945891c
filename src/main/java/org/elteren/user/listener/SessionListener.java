package org.elteren.user.listener;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;
import org.elteren.user.system.util.SerializeUtil;

/**
 * Deletes the temporary serialized file of a session when the session is
 * destroyed.
 */
public class SessionListener implements HttpSessionListener {

    /** The Constant LOGGER. */
    private static final Logger LOGGER = Logger.getLogger(SessionListener.class);

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.servlet.http.HttpSessionListener#sessionCreated(javax.servlet.http
     * .HttpSessionEvent)
     */
    @Override
    public void sessionCreated(HttpSessionEvent se) {
        // Do nothing.
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.servlet.http.HttpSessionListener#sessionDestroyed(javax.servlet.
     * http .HttpSessionEvent)
     */
    @Override
    public void sessionDestroyed(HttpSessionEvent se) {

        // The session id identifies the file. Nothing is logged when the call reports no deletion.
        boolean isDeleted = SerializeUtil.deleteSerializedFile(se.getSession().getId());
        if (isDeleted) {
            LOGGER.info("Deleted Temp Serialized Object for session = > " + se.getSession().getId());
        }
    }
}
