/*
 * Three server topology kinds, in declaration order: single host, SQL_SERVER, and multiple hosts.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ServerTopology {
    SINGLE_HOST,
    SQL_SERVER,
    MULTI_HOST;

    private static final EnumEntries<ServerTopology> entries = EnumEntriesKt.enumEntries(values());
}
