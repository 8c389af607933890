/*
 * Two-valued choice of whether to close, with a shared factory instance exposed as a static field.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CloseChoice {
    CLOSE,
    DO_NOT_CLOSE;
    
    public static final CloseActionFactory companion = CloseActionFactory.INSTANCE;
    private static final EnumEntries<CloseChoice> entries = EnumEntriesKt.enumEntries(values());
}
