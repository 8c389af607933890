/*
 * Holds a possibly negated path as segments, each given a WildcardSegment built on '*'.
 */
package unnamed

internal class PathFilter(
    val isNegated: Boolean,
    val segments: List<String>
) {
    val matchers = segments.map { WildcardSegment(it, '*') }

    override fun toString(): String {
        val marker = if (!isNegated) "-" else ""
        return marker + segments.joinToString("/")
    }
}
