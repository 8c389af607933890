/*
 * Five connection states, each carrying the flag read by isConnected; only ConnectedAll and
 * ConnectedSome report true, and Reconnecting and DragInProgress report false.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConnectionState{
    NotConnected(false),
    Reconnecting(false),
    ConnectedAll(true),
    ConnectedSome(true),
    DragInProgress(false);

    private final boolean connected;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])values());

    ConnectionState(boolean connected) {
        this.connected = connected;
    }

    public final boolean isConnected() {
        return this.connected;
    }
}
