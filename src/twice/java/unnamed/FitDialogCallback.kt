package unnamed

/**
 * Callback that resizes the bound dialog to fit its content.
 */
internal class FitDialogCallback(private val dialog: ConnectionDialog) : () -> Unit {
    override fun invoke() {
        ConnectionDialog.fitDialogToContent(dialog)
    }
}
