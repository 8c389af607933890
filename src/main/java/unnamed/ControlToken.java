/*
 * Enum with one constant, CONTROL, whose private entries list is built once at class load.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ControlToken {
    CONTROL,
    ;

    private static final EnumEntries<ControlToken> entries = EnumEntriesKt.enumEntries(values());
}
