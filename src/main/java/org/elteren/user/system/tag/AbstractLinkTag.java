package org.elteren.user.system.tag;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base of the site's JSP tags.
 */
public abstract class AbstractLinkTag extends TagSupport {

	private static final long serialVersionUID = -6915035462719420655L;
}
