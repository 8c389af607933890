package unnamed

import kotlin.text.Regex

/**
 * Refuses a template value that holds `<%` or a `${` opening more than a plain `${name}` placeholder,
 * which DbSchema could run as code.
 */
object TemplateSafetyChecker {

  fun checkPlaceholders(argName: String, value: String) {
    if (value.contains("<%")) throw buildViolation(argName, "\"<%\"")
    // Each "${" must begin an exact ${identifier} match; for "a${b}c${1}", the first passes and
    // the second throws.
    var start = value.indexOf("\${", 0)
    while (start >= 0) {
      if (!placeholderPattern.matchesAt(value, start)) {
        throw buildViolation(argName, "a \"\${\" that opens more than a plain \${name} placeholder")
      }
      // Searching again from start + 2 steps past the "${" just checked, so the same position is
      // never tested twice.
      start = value.indexOf("\${", start + 2)
    }
  }

  private fun buildViolation(argName: String, problem: String): DetailedException {
    return newToolError("The argument \"$argName\" holds $problem, which DbSchema could run as code; write it without that.")
  }

  /**
   * An identifier is a letter or underscore followed by letters, digits or underscores, closed
   * straight away by "}".
   */
  private val placeholderPattern = Regex("\\$\\{[A-Za-z_][A-Za-z0-9_]*}")
}
