/*
 * Two verbosity levels, verbose enabled and quiet disabled, each exposing its flag through
 * isEnabled, with entries cached as a Kotlin list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Verbosity {
    verbose(true),
    quiet(false);

    private final boolean enabled;
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public final boolean isEnabled() {
        return this.enabled;
    }

    Verbosity(boolean enabled) {
        this.enabled = enabled;
    }
}
