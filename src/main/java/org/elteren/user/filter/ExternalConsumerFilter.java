/*
 * Servlet filter that lets a request through only when LinkCommonConsumerClientService judges its
 * request_token header valid; otherwise it answers 403 Forbidden and the chain stops. doFilter
 * calls the private check, which reads the header and returns false if validation throws a
 * LinkException. Both request and response are cast to their HTTP types, so the filter expects
 * HTTP traffic.
 */
package org.elteren.user.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.elteren.common.api.service.LinkCommonConsumerClientService;
import org.elteren.common.exception.LinkException;

public class ExternalConsumerFilter implements Filter {

    /* (non-Javadoc)
     * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
     */
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    /* (non-Javadoc)
     * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
     */
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        // Only a request with a valid token reaches the next filter or servlet; a rejected request
        // never goes down the chain.
        if (isAuthenticatedRequest(request)) {
            chain.doFilter(request, response);
        } else {
            ((HttpServletResponse) response).sendError(HttpServletResponse.SC_FORBIDDEN);
        }
    }

    /* (non-Javadoc)
     * @see javax.servlet.Filter#destroy()
     */
    @Override
    public void destroy() {
    }

    private boolean isAuthenticatedRequest(ServletRequest request) {

        HttpServletRequest httpRequest = (HttpServletRequest) request;

        // A missing header gives null, which is passed to the validator as is.
        String requestToken = httpRequest.getHeader("request_token");
        boolean result = false;

        try {
            result = LinkCommonConsumerClientService.isReceivedRequestIsValid(requestToken);
        } catch (LinkException e) {
            // A failed validation is printed, and result stays false, so the filter sends 403.
            e.printStackTrace();
        }

        return result;
    }

}
