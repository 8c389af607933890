/*
 * Holds a line range together with its list of replacement lines.
 */
package unnamed

data class MergeReplacement(val range: IntRange, val lines: List<String>)
