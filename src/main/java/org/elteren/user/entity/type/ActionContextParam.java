/*
 * Names a request-context parameter; each constant carries the key string that getParam returns.
 */
package org.elteren.user.entity.type;

public enum ActionContextParam {

    PAGE_LANG("pageLang");

    String param;

    ActionContextParam(String param) {
        this.param = param;
    }

    public String getParam() {
        return param;
    }
}
