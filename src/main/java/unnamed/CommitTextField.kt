package unnamed

import javafx.scene.control.TextField

/** TextField that runs [onCommit] on ENTER and on focus loss, and can take
 *  external text sync that never overwrites text the user is editing. */
internal class CommitTextField(onCommit: () -> Unit) : TextField() {
    /**
     * Last text set from outside, used to tell user edits apart from synced text.
     */
    private var committedText: String = ""

    init {
        setOnAction { onCommit() }
        // Focus loss also commits, so leaving after pressing ENTER commits twice.
        focusedProperty().addListener { _, _, focused -> if (!focused) onCommit() }
    }

    /**
     * Applies when unfocused, or when focused but the text still equals the last synced value.
     */
    fun setTextIfUnfocused(value: String) {
        if (!isFocused || text == committedText) setCommittedText(value)
    }

    fun setCommittedText(value: String) {
        committedText = value
        // Skips the assignment when equal, so text listeners do not fire needlessly.
        if (text != value) text = value
    }
}
