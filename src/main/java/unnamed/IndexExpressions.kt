/*
 * Wraps index column expressions in parentheses unless they already pass as a single token or as
 * parenthesized text. findExpressionEnd finds where a leading call or parenthesized group ends, so
 * that a trailing COLLATE or ordering suffix stays outside the added parentheses. indexTypes lists
 * four index types.
 */
package unnamed

import com.alravia.dbschema.schema.IndexType

object IndexExpressions {
  /**
   * A token is made of quoted names in double quotes, brackets or backticks, or of letters,
   * digits, _, $, # and dots, so "schema.col" counts as one token.
   */
  private val tokenPattern = Regex("""(?:"[^"]*"|\[[^\]]*]|`[^`]*`|[\p{L}\p{N}_$#.])+""")

  val indexTypes = setOf(IndexType.NORMAL, IndexType.UNIQUE_INDEX, IndexType.UNIQUE_KEY, IndexType.PRIMARY_KEY)

  fun formatExpression(expression: String): String = wrapExpression(expression)

  // Plain names and parenthesized text stay as they are; a trailing collation/ordering
  // suffix is kept outside the parentheses added around the expression.
  private fun wrapExpression(expression: String): String {
    val clean = expression.trim()
    if (clean.matches(tokenPattern) || clean.isWrappedInParentheses())
      return clean

    val end = findExpressionEnd(clean)
    // The value of end is one past the closing parenthesis. For "lower(name) DESC", that
    // parenthesis is at 10, so end is 11, a space follows, and "DESC" matches. The result is the
    // wrapped "lower(name)" followed by " DESC".
    if (end >= 1 && end < clean.length && clean[end].isWhitespace()) {
      val suffix = clean.substring(end).trim()
      if (columnOrderPattern.matches(suffix))
        return "${wrapExpression(clean.substring(0, end))} $suffix"
    }
    return "($clean)"
  }

  private fun findExpressionEnd(text: String): Int {
    val openingParenthesis = when {
      text.startsWith("(") -> 0
      else -> functionCallPattern.find(text)?.range?.last ?: return -1
    }
    val closingParenthesis = text.findClosingParenthesis(openingParenthesis)
    return if (closingParenthesis < 0) -1 else closingParenthesis + 1
  }

  private val functionCallPattern = Regex("""^[\p{L}_][\p{L}\p{N}_$.\"]*\s*\(""")

  private val columnOrderPattern = Regex(
    "(?:COLLATE\\s+(?:\"[^\"]*\"|[\\p{L}_][\\p{L}\\p{N}_$]*)(?:\\.(?:\"[^\"]*\"|[\\p{L}_][\\p{L}\\p{N}_$]*))?\\s*)?" +
        "(?:(?!(?:ASC|DESC|NULLS)\\b)" +
        "(?:\"[^\"]*\"|[\\p{L}_][\\p{L}\\p{N}_$]*)(?:\\.(?:\"[^\"]*\"|[\\p{L}_][\\p{L}\\p{N}_$]*))?\\s*" +
        "(?:\\([^()]*\\)\\s*)?)?" +
        "(?:(?:ASC|DESC)\\b\\s*)?" +
        "(?:NULLS\\s+(?:FIRST|LAST))?",
    RegexOption.IGNORE_CASE
  )

}
