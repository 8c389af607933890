/*
 * Response styles: streamed text, a conversation, or no response at all.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ResponseStyle {
    STREAMED_TEXT,
    CONVERSATION,
    NOTHING;

    private static final EnumEntries<ResponseStyle> entries = EnumEntriesKt.enumEntries(ResponseStyle.values());
}
