/*
 * Three license states, with Companion exposing the shared LicenseStatusMapper instance next to
 * this enum.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LicenseState {
    LICENSED,
    EXPIRED_ENTITLED_TO_THIS_BUILD,
    UNLICENSED;
    
    public static final LicenseStatusMapper Companion = LicenseStatusMapper.INSTANCE;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
