/*
 * Two origin kinds, USER and APPLICATION, with a cached EnumEntries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OriginKind {
    USER,
    APPLICATION;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
