/*
 * Lists seven conditions a node may be checked for, exposed in declaration order through a Kotlin
 * entries list built once.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NodeCondition {
    IN_SHOWING_SCENE,

    VISIBLE,

    ENABLED,

    NON_EMPTY,

    STABLE,

    RECEIVES_EVENTS,

    EDITABLE;

    private static final EnumEntries<NodeCondition> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<NodeCondition> getEntries() {
        return entries;
    }
}
