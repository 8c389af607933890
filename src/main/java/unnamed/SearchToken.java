/*
 * Tokens used in searches; the constants are spelled exactly as written here.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SearchToken {
    templates,
    template,
    _name,
    match,
    question;

    private static final EnumEntries<SearchToken> entries = EnumEntriesKt.enumEntries(SearchToken.values());
}
