package org.elteren.user.system.tag;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;
import org.elteren.common.util.LinkCommonUtils;

/**
 * JSP tag that prints value with each hilite keyword wrapped in a bold "hilite" element. It never
 * renders a body.
 */
public class HighlightText extends AbstractLinkTag {

    private static final long    serialVersionUID = 8185590590437556228L;

    private static final Logger  LOGGER           = Logger.getLogger(HighlightText.class);
    
    protected String             value;
    protected List<String>             hilite;
    
    private boolean              escapeHtml       = false;
    /**
     * Zero or negative turns truncation off.
     */
    private int                  length           = -1;

    @Override
    public int doStartTag() {
        try {
            String body = getHighlightedValue(value, hilite);
            final JspWriter out = pageContext.getOut();
            out.print(body);
        }
        catch (final IOException e) {
            // A write failure is only logged, and the tag still returns SKIP_BODY.
            LOGGER.error(e.getMessage(), e);
        }
        return SKIP_BODY;
    }

    protected String getHighlightedValue(final String value, final List<String>  keywords) {
        return getHighlightedResult(value, keywords);
    }

    /**
     * Escaping happens whether or not keywords are given. Truncation happens only when at least
     * one keyword is present. A null value stays null.
     */
    protected String getHighlightedResult(String result, final List<String> keywords) {
        // escape once, before any highlight markup is inserted
        if (escapeHtml && (result != null)) {
            result = LinkCommonUtils.escapeHtml(result);
        }

        if ((keywords != null) && (keywords.size() > 0) && (result != null)) {
            // truncate once, before any highlight markup is inserted
            if ((length > 0) && (result.length() > length)) {
                // Example: length 5 and "abcdefgh" give "abcde ...".
                result = result.substring(0, length);
                result = result + " ...";
            }

            // All keywords are matched in one pass, so no keyword matches the markup inserted for
            // another.
            StringBuilder alternatives = new StringBuilder();
            for (final String keyword : keywords) {
                // Matching ignores case. The keyword is quoted, so regex characters match
                // literally. $1 keeps the text's own casing.
                alternatives.append(alternatives.length() > 0 ? "|" : "").append(Pattern.quote(String.valueOf(keyword)));
            }
            result = result.replaceAll("(?i)(" + alternatives + ")", "<b class=\"hilite\">$1</b>");
        }
        return result;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public List<String> getHilite() {
        return hilite;
    }

    public void setHilite(final List<String> hilite) {
        this.hilite = hilite;
    }

    /**
     * @return the escapeHtml
     */
    public boolean isEscapeHtml() {
        return escapeHtml;
    }

    /**
     * @param escapeHtml
     *            the escapeHtml to set
     */
    public void setEscapeHtml(final boolean escapeHtml) {
        this.escapeHtml = escapeHtml;
    }

    /**
     * @return the length
     */
    public int getLength() {
        return length;
    }

    /**
     * @param length
     *            the length to set
     */
    public void setLength(final int length) {
        this.length = length;
    }
}
