/*
 * Four case styles with lower-case constant names, plus one shared OptionsCompanion instance.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CaseStyle {
    lower,
    upper,
    lowerc,
    mixed;
    public static final OptionsCompanion companion = new OptionsCompanion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
