/*
 * Three ways to authenticate over SSH; getEntries returns the $ENTRIES list, which is built once
 * from values().
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * SSH authentication kinds.
 */
public enum SshAuthMethod {
    USERNAME_PASSWORD, PRIVATE_KEY_FILE, SSH_AGENT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries((Enum[])values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
