package org.elteren.user.entity.type;

/**
 * A choice of the account page's access level lists: its code (UserDataAccessLevel type) and
 * display name.
 */
public class AccessLevel {

	private String code;
	private String displayName;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
