/*
 * Provider states: not configured, idle and ready, or in the middle of producing a response.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProviderStatus {
    UNCONFIGURED,
    IDLE,
    RESPONDING;

    private static final EnumEntries<ProviderStatus> entries = EnumEntriesKt.enumEntries(ProviderStatus.values());
}
