/*
 * Four plain constants with no fields, naming tab data sources.
 */
package org.elteren.user.entity.type;

public enum LinkUserTabDataSource {

    WORK,

    APP,

    USER,

    IDEA
}
