/*
 * A two-valued enum, ONE or MANY, that carries no label and exposes only its private entries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum Cardinality {
   ONE,
   MANY;

   @NotNull
   private static final EnumEntries<Cardinality> entries = EnumEntriesKt.enumEntries((Enum[])values());
}
