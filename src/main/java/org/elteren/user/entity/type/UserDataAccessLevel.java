/*
 * Two access levels, each holding a lowercase string; the static getType(String) maps text back to
 * a level.
 */
package org.elteren.user.entity.type;

public enum UserDataAccessLevel {

    PUBLIC("public"),
    PRIVATE("private");

    private String type;

    UserDataAccessLevel(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Matches case-insensitively, so "PUBLIC" yields PUBLIC; unknown text or null input returns
     * null.
     */
    public static UserDataAccessLevel getType(String type) {
        for (UserDataAccessLevel level : values()) {
            if (level.getType().equalsIgnoreCase(type)) {
                return level;
            }
        }
        return null;
    }
}
