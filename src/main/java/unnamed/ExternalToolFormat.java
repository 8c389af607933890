/*
 * Enumerates supported external tool formats and exposes them as a Kotlin entries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Supported external tool formats.
 */
enum ExternalToolFormat {
    VisualParadigm;

    /**
     * Built once from values(), so getEntries returns one shared list.
     */
    private static final EnumEntries<ExternalToolFormat> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ExternalToolFormat> getEntries() {
        return entries;
    }
}
