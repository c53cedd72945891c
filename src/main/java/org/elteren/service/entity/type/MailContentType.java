package org.elteren.service.entity.type;

/**
 * Content type of a mail body.
 */
public enum MailContentType {
	TEXT_PLAIN
}
