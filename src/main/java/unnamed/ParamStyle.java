/*
 * Four parameter styles: one positional and three named variants, NAMED_BRACES, NAMED_AT and
 * NAMED_COLON.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ParamStyle { POSITIONAL, NAMED_BRACES, NAMED_AT, NAMED_COLON; private static final EnumEntries entries = EnumEntriesKt.enumEntries(values()); }
