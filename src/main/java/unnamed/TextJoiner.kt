/*
 * Joins two strings as two lines, putting the second one first.
 */
package unnamed

object TextJoiner {
    fun joinLines(first: String, second: String): String {
        return "$second\n$first"
    }
}
