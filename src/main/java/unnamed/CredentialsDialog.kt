package unnamed

import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.Label
import javafx.scene.control.PasswordField
import javafx.scene.control.TextField
import javafx.scene.layout.GridPane

/**
 * Asks the user name and password (or token) for the Git remote; OK hands them to the
 * repository's [TransportConfigurator], so the next fetch, pull or push uses them.
 */
class CredentialsDialog(scene: Scene, private val transport: TransportConfigurator) : BaseDialog(scene.window) {

    private val userField = TextField()
    private val passwordField = PasswordField()

    override fun createContentPane(): Node {
        setDialogTitle("Git Credentials")
        headerText = "The Git remote refused the connection. Enter the user and the password or access token."
        userField.id = "user"
        passwordField.id = "password"
        setInitFocusedNode(userField)
        return GridPane().also {
            it.hgap = 8.0
            it.vgap = 8.0
            it.addRow(0, Label("User"), userField)
            it.addRow(1, Label("Password"), passwordField)
        }
    }

    override fun apply(): CloseChoice {
        transport.setCredentials(userField.text.trim(), passwordField.text.toCharArray())
        return CloseChoice.CLOSE
    }
}
