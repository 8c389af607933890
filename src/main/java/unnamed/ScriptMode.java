/*
 * Ways a script can be produced or delivered, as enum constants.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScriptMode {
    script,
    file,
    loader,
    git,
    gitChanges,
    permissions;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
