/*
 * Abstract dialog whose result is a ButtonType. Every constructor installs a result converter that
 * hands back the pressed button type unchanged, so `result` holds exactly the button that closed
 * the dialog. `showDialogIsResultOkDone` calls `showDialog` and then reads that result.
 */
package unnamed

import javafx.scene.control.ButtonBar
import javafx.scene.control.ButtonType
import javafx.stage.Modality
import javafx.stage.Window
import javafx.util.Callback

abstract class ButtonTypeDialog : BaseDialog {
    constructor(workspace: WorkspaceProvider) : super(workspace) {
        // Each overload sets the same converter after the base constructor runs, so the result
        // behaves the same whichever constructor a subclass uses.
        resultConverter = Callback { passResult(it) }
    }

    constructor(workspace: WorkspaceProvider, initModality: Modality) : super(workspace, initModality) {
        resultConverter = Callback { passResult(it) }
    }

    constructor(workspace: WorkspaceProvider, initModality: Modality, title: String) : super(workspace, initModality, title) {
        resultConverter = Callback { passResult(it) }
    }

    constructor(window: Window) : super(window) {
        resultConverter = Callback { passResult(it) }
    }

    constructor(window: Window, initModality: Modality) : super(window, initModality) {
        resultConverter = Callback { passResult(it) }
    }

    constructor(window: Window, initModality: Modality, title: String) : super(window, initModality, title) {
        resultConverter = Callback { passResult(it) }
    }

    /** A dialog on an object of the database kind [dbId] (the table editor's). */
    constructor(window: Window?, initModality: Modality, title: String?, dbId: String?) : super(window, initModality, title, dbId) {
        resultConverter = Callback { passResult(it) }
    }

    fun showDialogIsResultOkDone(): Boolean {
        showDialog()

        // A null result, or any button data other than OK_DONE (for example CANCEL_CLOSE), gives
        // false.
        return result?.buttonData == ButtonBar.ButtonData.OK_DONE
    }

    private fun passResult(type: ButtonType): ButtonType {
        return type
    }
}
