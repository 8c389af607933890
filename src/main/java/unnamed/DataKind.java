/*
 * Three data kinds, with a Kotlin entries list built once from values().
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DataKind {

   Data,
   ModelMeta,
   NamingDictionary;
   private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])values());
}
