/*
 * Servlet context listener that logs startup and shutdown banners. At startup it hands the
 * ServletContext to ServletUtil and then calls SerializeUtil.deleteOldSerializedFiles. Shutdown
 * only logs.
 */
package org.elteren.user.listener;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;
import org.elteren.user.system.util.SerializeUtil;
import org.elteren.user.system.util.ServletUtil;

public class WebTierInitializer implements ServletContextListener {
    private static final Logger LOGGER = Logger.getLogger(WebTierInitializer.class);

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        // Shutdown only writes log output; nothing is released here.
        LOGGER.info("==================================================");
        LOGGER.info("=                                                =");
        LOGGER.info("=         User Link Data will shut down          =");
        LOGGER.info("=                                                =");
        LOGGER.info("==================================================");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.servlet.ServletContextListener#contextInitialized(javax.servlet
     * .ServletContextEvent)
     */
    @Override
    public void contextInitialized(ServletContextEvent sce) {
        // The start banner is logged before any setup, so it appears even if a later step throws.
        LOGGER.info("==================================================");
        LOGGER.info("=                                                =");
        LOGGER.info("=         User Link Data will start              =");
        LOGGER.info("=                                                =");
        LOGGER.info("==================================================");

        ServletContext context = sce.getServletContext();
        // Stores the context in ServletUtil through a static setter; this happens before the
        // cleanup call below.
        ServletUtil.setServletContext(context);

        // Deletes old serialized files once at startup, before the "has started" banner is logged.
        SerializeUtil.deleteOldSerializedFiles();

        LOGGER.info("==================================================");
        LOGGER.info("=                                                =");
        LOGGER.info("=         User Link Data has started             =");
        LOGGER.info("=                                                =");
        LOGGER.info("==================================================");
    }
}
