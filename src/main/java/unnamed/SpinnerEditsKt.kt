package unnamed

import javafx.scene.control.Spinner

/** A spinner is focused and its typed text differs from the committed value. */
private fun <T> isFocusedAndEdited(spinner: Spinner<T>): Boolean =
    spinner.isFocused && spinner.editor.text != spinner.valueFactory.converter.toString(spinner.value)

/** Drops an uncommitted text edit, restoring the displayed value. */
private fun <T> revertUnlessCommitted(spinner: Spinner<T>) {
    // Compares the typed text with the value rendered by the converter; equal text means nothing
    // is pending.
    if (spinner.editor.text != spinner.valueFactory.converter.toString(spinner.value)) {
        spinner.cancelEdit()
    }
}

/** Whether the spinner is focused and has an uncommitted edit. */
fun <T> hasUncommittedEdit(spinner: Spinner<T>): Boolean = isFocusedAndEdited(spinner)

/** Cancels the spinner's edit if its text differs from its value. */
fun <T> revertEditorIfChanged(spinner: Spinner<T>) {
    // Unlike hasUncommittedEdit, this does not require focus.
    revertUnlessCommitted(spinner)
}
