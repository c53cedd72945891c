package org.elteren.service.entity.type;

/**
 * State of the verification of a user's mail address, stored by its name.
 */
public enum MailStatus {

	NONE, SEND, SUCCESS;

	/**
	 * The constant of that name, or null for a null or unknown name.
	 */
	public static MailStatus getStatus(String status) {
		for (MailStatus mailStatus : values()) {
			if (mailStatus.name().equals(status)) {
				return mailStatus;
			}
		}
		return null;
	}
}
