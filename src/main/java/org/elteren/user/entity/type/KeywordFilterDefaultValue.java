/*
 * Fixed set of seven keyword filter values; each constant holds a lowercase string that getValue
 * returns.
 */
package org.elteren.user.entity.type;

public enum KeywordFilterDefaultValue {
    DATA("data"), APP("app"), ORG("org"), EVENT("event"), GRANT("grant"), IDEA("idea"), ISSUE("issue");

    private String value;

    private KeywordFilterDefaultValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
