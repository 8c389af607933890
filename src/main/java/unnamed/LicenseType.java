/*
 * Four license kinds, starting with NONE, with a cached entry list built from values().
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LicenseType {
   NONE,
   ACCOUNT,
   LICENSE_KEY,
   ON_PREMISE_FLS;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

   private LicenseType() {
   }
}
