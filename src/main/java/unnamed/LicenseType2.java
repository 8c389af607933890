/*
 * License kinds: a support plan, a floating license, pro licenses split by audience and by monthly
 * or perpetual term, and a free educational license.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LicenseType2 {
    SILVER_SUPPORT,
    FLOATING_LICENSE,
    PRO_EDUCATIONAL_MONTHLY,
    PRO_PERSONAL_MONTHLY,
    PRO_COMMERCIAL_MONTHLY,
    PRO_EDUCATIONAL_PERPETUAL,
    PRO_PERSONAL_PERPETUAL,
    PRO_COMMERCIAL_PERPETUAL,
    FREE_EDUCATIONAL;

    private static final EnumEntries<LicenseType2> entries = EnumEntriesKt.enumEntries(LicenseType2.values());
}
