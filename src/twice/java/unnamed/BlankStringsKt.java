package unnamed;

import kotlin.text.StringsKt;

/**
 * Returns {@code "{}"} for a null or blank string, otherwise the string itself.
 */
public final class BlankStringsKt { public static final String blankToBraces(String text) { return (text == null || StringsKt.isBlank(text)) ? "{}" : text; } }
