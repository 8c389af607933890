/*
 * Declares three multiplicity levels; entries holds them in declaration order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Multiplicity2 {
    ALWAYS,
    ONE_OR_MORE,
    TWO_OR_MORE;

    private static final EnumEntries<Multiplicity2> entries = EnumEntriesKt.enumEntries(values());
}
