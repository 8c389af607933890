package unnamed

import javafx.scene.Node
import javafx.scene.input.KeyCode

/**
 * A keystroke that moved the focus; the report names it by its place
 * ("keystroke 3 of 5") and says where the focus went.
 */
class KeystrokeFocusException(
    /** The keystroke's place in the key list, the number in the report. */
    private val index: Int,
    private val total: Int,
    /** The key that was pressed. */
    private val key: KeyCode,
    /** Null when no node holds the focus after the press. */
    private val focusNode: Node?,
    message: String,
) : RuntimeException(message) {

    /**
     * The report text, naming the focused node through [describeNode].
     */
    fun describe(describeNode: (Node) -> String): String =
        Companion.describe(index, total, key, focusNode, describeNode)

    companion object {

        /**
         * "keystroke [index] of [total] moved the focus ...", naming a tab or a
         * line break and the node that now holds the focus, if any.
         */
        fun describe(
            index: Int,
            total: Int,
            keyCode: KeyCode,
            focusNode: Node?,
            describeNode: (Node) -> String,
        ): String {
            // Tab and Enter are the keys that usually move the focus, so the report names them.
            val enter = when(keyCode) {
                KeyCode.TAB -> ", a tab,"
                KeyCode.ENTER -> ", a line break,"
                else -> ""
            }
            // A null focus node gives the "away" wording, so describeNode only ever sees a real
            // node.
            val leads = focusNode?.let { "to ${describeNode(it)}" }
                ?: "away, leaving no node holding it"
            // With index 3, total 5 and TAB the report reads "keystroke 3 of 5, a tab, moved the
            // focus to ...".
            return "keystroke $index of $total$enter moved the focus $leads"
        }
    }
}
