/*
 * Two proxy protocol choices, HTTP and SOCKS, carrying no extra data.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProxyMode {
    HTTP,
    SOCKS;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
