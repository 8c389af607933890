/*
 * Four issue kinds, Dynamic, Ambiguous, MissingTriggerFunction and FileNotReadable, each a plain
 * constant without fields.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ResolutionIssue {
    Dynamic,
    Ambiguous,
    MissingTriggerFunction,
    FileNotReadable;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
