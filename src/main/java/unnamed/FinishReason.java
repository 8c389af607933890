/*
 * Five ways a reply can end: completed, tool calls, max tokens, refused, or another reason.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FinishReason {
    COMPLETED,
    TOOL_CALLS,
    MAX_TOKENS,
    REFUSED,
    OTHER;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
