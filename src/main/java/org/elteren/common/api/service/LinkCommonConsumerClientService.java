package org.elteren.common.api.service;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.exception.LinkException;
import org.elteren.common.util.LinkCommonUtils;

/**
 * Checks the request token that the other sites send to the consumer API.
 */
public class LinkCommonConsumerClientService {

	private static final String CONSUMER_REQUEST_TOKEN = "consumer.request.token";

	/**
	 * True only when the token equals the configured consumer.request.token; throws when no token is
	 * configured.
	 */
	public static boolean isReceivedRequestIsValid(String requestToken) throws LinkException {
		String token = LinkCommonUtils.getSystemProperty(CONSUMER_REQUEST_TOKEN);
		if (StringUtils.isBlank(token)) {
			throw new LinkException("No " + CONSUMER_REQUEST_TOKEN + " is configured");
		}
		return StringUtils.isNotBlank(requestToken) && requestToken.equals(token);
	}
}
