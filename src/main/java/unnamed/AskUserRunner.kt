package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.AskUserArguments
import com.alravia.dbschema.ai.domain.tool.askuser.AskUserResult
import javafx.stage.Modality
import javafx.stage.Window

/**
 * Opens [AskUserDialog] for a question and waits for the answer of the user.
 */
object AskUserRunner {
    /**
     * Shows the question arguments in a modal dialog and returns what the user answered.
     *
     * @param arguments The question and the fields to ask
     * @return What the user answered
     * @throws IllegalStateException when the dialog ends without a result
     */
    fun show(arguments: AskUserArguments): AskUserResult {
        // The window that is showing and has focus becomes the owner of the dialog.
        val currentWindow = Window.getWindows().firstOrNull { it.isShowing && it.isFocused }
        // With no focused showing window the owner is null, which makes the dialog block the whole
        // application.
        return AskUserDialog(currentWindow, arguments).showAndGetResult()
    }

    /** Without an owner the dialog blocks the whole application, otherwise only its owner. */
    internal fun modalityFor(window: Window?): Modality =
        if (window == null) Modality.APPLICATION_MODAL else Modality.WINDOW_MODAL

}
