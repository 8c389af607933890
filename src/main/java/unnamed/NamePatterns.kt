/*
 * Holds a compiled, case-insensitive pattern that captures the token after "name = ".
 */
package unnamed

import java.util.regex.Pattern

class NamePatterns {
    companion object {
        private val NAME_PATTERN: Pattern = Pattern.compile(".*name = (\\S*)\\s.*", Pattern.DOTALL or Pattern.MULTILINE or Pattern.CASE_INSENSITIVE)
    }
}
