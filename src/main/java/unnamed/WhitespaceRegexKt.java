package unnamed;

import kotlin.text.Regex;

/** Pattern for runs of whitespace. */
public final class WhitespaceRegexKt {
    /**
     * Shared compiled pattern, so callers avoid recompiling it per split.
     */
    private static final Regex whitespaceRegex = new Regex("\\s+");

    public static final Regex getWhitespaceRegex() { return whitespaceRegex; }
}
