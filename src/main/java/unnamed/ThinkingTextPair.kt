/*
 * Holds one delta's thinking and text; empty has both blank.
 */
package unnamed

internal class ThinkingTextPair(
    val thinking: String,
    val text: String,
) {
    companion object {
        val empty = ThinkingTextPair("", "")
    }
}
