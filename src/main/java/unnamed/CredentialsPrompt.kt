package unnamed

import javafx.scene.control.Alert
import javafx.scene.control.ButtonType
import javafx.scene.control.TextInputDialog

import org.eclipse.jgit.errors.UnsupportedCredentialItem
import org.eclipse.jgit.transport.CredentialItem
import org.eclipse.jgit.transport.CredentialsProvider
import org.eclipse.jgit.transport.URIish

/**
 * Answers JGit credential requests from the stored username and password, falling back to JavaFX
 * dialogs for other prompts.
 */
class CredentialsPrompt(private var username: String, private var password: CharArray?) : CredentialsProvider() {

    /**
     * Written by confirmYesNo and read by get to return the answer to a yes/no question.
     */
    private var confirmed = false

    override fun isInteractive(): Boolean {
        // Reported as non-interactive even though some items open dialogs.
        return false;
    }

    /**
     * Determine if this provider can supply the requested CredentialItems.
     *
     * @param items
     * the items which may be supplied.
     * @return true if this credentials provider can supply all of the
     * CredentialItems in items; false if it cannot.
     */
    override fun supports(vararg items: CredentialItem): Boolean {
        for (item in items) {
            if (item is CredentialItem.InformationalMessage
                    || item is CredentialItem.Username
                    || item is CredentialItem.Password) {
                continue
            }
            // A free-text item with exactly this prompt is answered with the stored password, so
            // it counts as supported.
            if (item is CredentialItem.StringType && "Password: " == item.promptText) {
                continue
            }
            // Any other item type makes the whole request unsupported.
            return false
        }
        return true
    }

    /**
     * Request the credentials be completed by the provider.
     *
     * @param uri the URI of the resource to connect to.
     * @param items the items the application requests to obtain.
     * @return the user's answer when a yes/no question is asked, true otherwise.
     * @throws UnsupportedCredentialItem one or more elements of items was not
     * recognized by this implementation.
     */
    override fun get(uri: URIish, vararg items: CredentialItem): Boolean {
        for (item in items) {
            if (item is CredentialItem.InformationalMessage) {
                // Dialogs must be shown on the FX thread; get returns true after this regardless
                // of what the dialog does.
                FxSupport.runOnFxThread {
                    showInformation(item);
                }
            } else if (item is CredentialItem.Username) {
                item.setValue(username)
            } else if (item is CredentialItem.Password) {
                // Passes the array as held; a null password is handed to the item unchanged.
                item.setValue(password)
            } else if (item is CredentialItem.StringType) {
                if ("Password: " == item.promptText) {
                    // Throws NullPointerException if the provider was built with a null password.
                    item.setValue(String(password!!))
                } else {
                    FxSupport.runOnFxThread {
                        promptForText(item)
                    }
                }
            } else if (item is CredentialItem.YesNoType) {
                FxSupport.runOnFxThread {
                    confirmYesNo(item, this)
                }
                // Returns on the first yes/no item, so any items after it are left unanswered.
                return confirmed
            } else {
                // Unknown items fail with the class name and prompt text, e.g.
                // "YesNoType:Continue?".
                throw UnsupportedCredentialItem(uri, ClassNames.nameOf(item.javaClass) + ":" + item.promptText)
            }
        }
        return true
    }

    private fun showInformation(item: CredentialItem) {
        DialogHeaders.decorateDialog(AlertBuilder(Alert.AlertType.INFORMATION)
            .withMessage(item.promptText))
    }

    private fun promptForText(item: CredentialItem) {
        val dialog = TextInputDialog()
        dialog.contentText = item.promptText
        dialog.dialogPane.id = "git-credentials-dialog"
        dialog.editor.id = "input"
        DialogButtonIds.assignButtonIds(dialog.dialogPane)
        DialogHeaders.decorateDialog(dialog)
                .ifPresent({
                    (item as CredentialItem.StringType).setValue(it as String)
                })
    }

    /**
     * The result is stored on the given instance rather than returned, since the dialog runs
     * inside a lambda.
     */
    private fun confirmYesNo(item: CredentialItem, m: CredentialsPrompt) {
        val result = DialogHeaders.decorateDialog(AlertBuilder(Alert.AlertType.CONFIRMATION)
                .withMessage(item.promptText))
        // Closing the dialog or pressing any button other than OK counts as no.
        m.confirmed = result.isPresent && result.get() == ButtonType.OK
    }
}
