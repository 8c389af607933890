package unnamed

import com.alravia.dbschema.schema.ConnectorManager
import javafx.beans.value.ObservableValue
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.DialogPane
import javafx.scene.text.Text
import javafx.scene.text.TextFlow
import javafx.stage.Stage
import javafx.stage.Window

/**
 * A note under the AI controls whose text links to the AI security settings and the
 * connection manager.
 */
class AiControlsNote : TextFlow() {
    private val strings = Localizer2(AiControlsNote::class, this)
    private val settingsLink =
        strings.link(
            "aiSecuritySettingsLink",
            action = ::openSettings,
        ).apply { padding = Insets.EMPTY }
    private val connectionLink =
        strings.link(
            "connectionManagerLink",
            action = ::openConnectionManager,
        ).apply { padding = Insets.EMPTY }

    /** The window of this node's scene, or null. */
    private val sceneWindow: ObservableValue<Window?> =
        sceneProperty().flatMap { it!!.windowProperty() }

    init {
        styleClass.add("ai-controls-note")
        children.setAll(buildContent())
        // The links are recomputed whenever the node moves to another window, since their state
        // depends on that window's owner chain.
        sceneWindow.addListener { _, _, newWindow -> updateLinks(newWindow) }
        updateLinks(sceneWindow.value)
    }

    /** Splits the text on the `:1` and `:2` placeholders, which stand for the AI security
     * settings link and the connection manager link. */
    private fun buildContent(): List<Node> {
        val result = strings.getString("note.text")
        val nodes = mutableListOf<Node>()
        var start = 0
        // Each ":1" becomes the settings link and each ":2" the connection link; the text between
        // them becomes plain Text nodes. For "See :1 or :2." the nodes are Text, link, Text, link,
        // Text.
        for (match in placeholderPattern.findAll(result)) {
            // Skips empty Text nodes when two placeholders are adjacent or the text starts with
            // one.
            if (match.range.first > start) nodes += Text(result.substring(start, match.range.first))
            nodes += if (match.value == ":1") settingsLink else connectionLink
            start = match.range.last + 1
        }
        if (start < result.length) nodes += Text(result.substring(start))
        return nodes
    }

    private fun updateLinks(window: Window?) {
        val chain = ownerChain(window)
        // Disabled when a window in the chain already shows the settings dialog pane, so it is not
        // opened over itself.
        settingsLink.isDisable = chain.any { it.scene?.lookup("#settings") is DialogPane }
        // Disabled when no window in the chain has a workspace scene, matching the early return in
        // openConnectionManager.
        connectionLink.isDisable = findConnectorScene(chain) == null
    }

    private fun openSettings() {
        val owner = scene ?: return
        SettingsDialog(owner, SettingsScope.SETTINGS, AppContext.aiSettings()).showDialog()
    }

    /**
     * Opens the connection manager for the workspace found through the owner chain of this
     * node's window, and saves the connector the dialog returns. Does nothing without a workspace.
     */
    private fun openConnectionManager() {
        val own = scene?.window ?: return
        val source = findConnectorScene(ownerChain(own)) ?: return
        val dialog =
            ConnectorListDialog(
                scene = source,
                dbmsId = source.project.dbId,
                connector = source.connector,
                // A connection added or edited in the manager becomes the workspace's connection.
                onConnectorSaved = { source.connector = it },
                // A deleted connection no longer serves the workspace.
                onConnectionsChanged = {
                    if (ConnectorManager.connectors().none { it === source.connector }) source.connector = null
                },
                showOfflineHeader = false,
            )
        // The dialog is owned by this node's window rather than the workspace's, so it opens over
        // the window holding the note.
        dialog.initOwner(own)
        dialog.showDialog().ifPresent { source.connector = it }
    }

    private companion object {
        private val placeholderPattern = Regex(":[12]")

        /** The starting window followed by the owners of its stages. */
        fun ownerChain(start: Window?): List<Window> =
            generateSequence(start) { (it as? Stage)?.owner }.toList()

        /** First window in the chain whose scene is the workspace, or null. */
        fun findConnectorScene(windows: List<Window>): Workspace? = windows.firstNotNullOfOrNull { it.scene as? Workspace }
    }
}
