/*
 * Two kinds, Profile and Export, as a plain enum with no behaviour.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProfileKind { Profile, Export; private static final EnumEntries entries = EnumEntriesKt.enumEntries(values()); }
