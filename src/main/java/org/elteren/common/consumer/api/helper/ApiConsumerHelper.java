package org.elteren.common.consumer.api.helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Reads the request parameters of the consumer API.
 */
public class ApiConsumerHelper {

	/**
	 * The parts named in the request (constant names, case ignored); unknown names are dropped.
	 * Never null: no names give an empty list.
	 */
	public static List<ConsumerRequestEntityPart> getConsumerRequestEntityParts(List<String> entityParts) {
		List<ConsumerRequestEntityPart> parts = new ArrayList<ConsumerRequestEntityPart>();
		if (entityParts != null) {
			for (String name : entityParts) {
				ConsumerRequestEntityPart part = EnumUtils.getEnum(ConsumerRequestEntityPart.class,
						StringUtils.upperCase(StringUtils.trim(name)));
				if (part != null) {
					parts.add(part);
				}
			}
		}
		return parts;
	}
}
