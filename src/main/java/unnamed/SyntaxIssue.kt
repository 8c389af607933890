package unnamed

/**
 * Holds one structural SQL problem: its message and how many columns to highlight.
 */
data class SyntaxIssue(val message: String, val highlightLength: Int)
