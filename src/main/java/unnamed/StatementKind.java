/*
 * Five SQL statement kinds: INSERT, UPDATE, DELETE, SELECT and MERGE.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StatementKind { INSERT, UPDATE, DELETE, SELECT, MERGE; private static final EnumEntries entries = EnumEntriesKt.enumEntries(values()); }
