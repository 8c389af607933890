package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Twelve constants, patterns through dbms, with a Kotlin entries list built once from values().
 */
public enum PatternAttribute {

   patterns,
   pattern,
   _name,
   samples,
   category,
   maxlength,
   matcher,
   table,
   column,
   score,
   dataType,
   dbms;
   private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])values());
}
