/*
 * Four startup modes. Each mode holds three fixed strings, a label key, a run key and an id, which
 * are read through getters. getEntries returns a list built once from values().
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum StartupMode {
    /**
     * The constructor arguments are, in order, the label key, the run key and the id.
     */
    CONNECT("modeConnect", "runConnect", "connect"),
    DESIGN("modeDesign", "runDesign", "design"),
    IMPORT("modeImport", "runImport", "import"),
    SAMPLE("modeSample", "runSample", "sample");

    private final String labelKey;
    private final String runKey;
    private final String id;

    StartupMode(String labelKey, String runKey, String id) {
        this.labelKey = labelKey;
        this.runKey = runKey;
        this.id = id;
    }

    public final String getLabelKey() {
        return this.labelKey;
    }

    public final String getRunKey() {
        return this.runKey;
    }

    public final String getId() {
        return this.id;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    /**
     * Built when the class loads, so every call to getEntries returns the same list.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
