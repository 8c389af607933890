/*
 * Two proxy protocols, each with a default port read through getPort: 80 for HTTP, 1080 for SOCKS.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProxyKind {
    HTTP(80),
    SOCKS(1080);

    private final int port;

    ProxyKind(int i) {
        this.port = i;
    }

    public final int getPort() {
        return this.port;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
