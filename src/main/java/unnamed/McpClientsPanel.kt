package unnamed

import java.io.IOException
import javafx.application.Platform
import javafx.beans.value.ObservableValue
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.Tooltip
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

/**
 * The shared **MCP-clients panel**: one [ClientRow] (name + scope note, status, Configure button and
 * outcome line) per supported [AiTool], a file note and the Copy-JSON button.
 *
 * The panel is shown only while a token is configured. When it becomes shown, every row is re-checked
 * against the current endpoint; the rows are also re-checked through the hook handed to [onVisible],
 * and the visibility is re-evaluated on the FX thread when [store] reports a change. A configuration
 * attempt is handed to [runOnUi]; its outcome is applied back on the FX thread.
 */
internal class McpClientsPanel(
    private val store: Indicator,
    private val clientConfigurer: ClientConfigurer,
    private val tokenSupplier: () -> ServerEndpoint,
    private val runOnUi: (Runnable) -> Unit,
    private val onCopyJson: (String) -> Unit,
    private val onVisible: (() -> Unit) -> Unit,
    private val onHidden: (() -> Unit) -> Unit,
) : VBox() {

    private val bundle: Localizer2 = Localizer2(McpClientsPanel::class, this)

    /** One row per supported client, in stable declaration order. */
    private val rows: Map<AiTool, ClientRow> = AiTool.entries.associateWith { ClientRow(it) }

    /** The Copy-JSON button. */
    private val copyJsonButton: Button = bundle.button("mcpCopyJson") { copyJson() }

    /** The row-refresh hook; kept as one instance so it can be unregistered again. */
    private val visibilityAction: () -> Unit = { refreshRows() }

    /** The store hook: re-evaluates the visibility on the FX thread. */
    private val hiddenAction: () -> Unit = { Platform.runLater { updateVisibility() } }

    /** Whether the panel is currently shown (token present); drives the show-transition. */
    private var visible: Boolean = false

    /** Built in init from [bindShowing]'s return; held for the object's lifetime. */
    private val visibilityBinding: ObservableValue<*>

    init {
        spaceVBox(this, 8.0)

        // Each client takes two grid rows: its row and its outcome line.
        val grid = GridPane().apply {
            hgap = 12.0
            vgap = 6.0
        }
        // Client at index i fills grid rows 2i and 2i+1, so the third client (index 2) takes rows
        // 4 and 5.
        rows.values.forEachIndexed { index, row -> row.addToGrid(grid, index * 2) }

        val fileNote = bundle.node("mcpClientFileNote").addStyleClasses("text-muted", "font-s")

        children.setAll(grid, fileNote, copyJsonButton)

        // Show the panel only while a token exists, and bind the show/hide lifecycle.
        setPaneVisible(store.getState() != IndicatorState.Off)
        visibilityBinding = bindShowing(
            onShow = {
                store.setOnOpen(hiddenAction)
                onVisible(visibilityAction)
                visible = false
                updateVisibility() // reset above, so a present token counts as a show transition and refreshes the rows
            },
            onHide = {
                store.setOnClose(hiddenAction)
                onHidden(visibilityAction)
            }
        )
    }

    /** Hands the client JSON for the current endpoint to [onCopyJson]. */
    private fun copyJson() {
        // When the endpoint can't be read, the failure is already logged and nothing is copied.
        val endpoint = loadEndpoint() ?: return
        onCopyJson(buildTemplate(endpoint))
    }

    /**
     * Shows the panel while the configured token exists, hides it otherwise, and — on the
     * hidden → shown transition — refreshes every row.
     */
    private fun updateVisibility() {
        // Any store state other than NoToken counts as having a token.
        val shown = store.getState() != IndicatorState.Off
        setPaneVisible(shown)
        // This is computed before visible is overwritten. Only a hidden-to-shown change triggers a
        // refresh, so repeated store events while shown don't re-check the rows.
        val becameShown = shown && !visible
        visible = shown
        if (becameShown) refreshRows()
    }

    /** Re-checks every client against the current endpoint. */
    private fun refreshRows() {
        if (!visible) return // never re-check clients while the panel is hidden
        // One endpoint read serves all rows; a failed read leaves every row's previous status in
        // place.
        val endpoint = loadEndpoint() ?: return
        rows.values.forEach { row -> row.applyStatus(clientConfigurer.resolveStatus(row.client, endpoint)) }
    }

    /**
     * Loads the current endpoint. On an I/O failure it is logged, shown as an error in the
     * panel's scene, and `null` is returned so the caller skips the action.
     */
    private fun loadEndpoint(): ServerEndpoint? = try {
        tokenSupplier()
    } catch (e: IOException) {
        LOGGER.warn(e) { "the DbSchema MCP server's settings page couldn't read the security token" }
        // No scene means the panel isn't attached to a window, so the failure is only logged.
        scene?.let { bundle.showError(it, e) }
        null
    }

    /**
     * Configures [row]'s client: marks the row busy, runs the configuration through [runOnUi], and
     * shows the outcome (a failure message if it throws) on the FX thread before re-checking the rows.
     */
    private fun configureClient(row: ClientRow) {
        // The endpoint is read before markBusy, so a failed read never leaves the row disabled as
        // busy.
        val endpoint = loadEndpoint() ?: return
        row.markBusy()
        runOnUi(Runnable {
            // Any Exception becomes a FailedResult, so the outcome line still appears and busy is
            // cleared.
            val result: ConfigureResult = try {
                clientConfigurer.configure(row.client, endpoint)
            } catch (e: Exception) {
                LOGGER.error(e) { "configuring ${row.client.label} for the DbSchema MCP server failed" }
                FailedResult(bundle.getString("mcpConfigureFailed.text", row.client.label))
            }
            // Row updates are posted to the FX thread whichever thread runOnUi runs this on.
            Platform.runLater {
                row.showOutcome(result)
                // The status is re-resolved after the attempt, since configuring may change
                // whether Configure is still allowed.
                refreshRows()
            }
        })
    }

    /** One client's setup row: the name + scope note, a live status, the Configure action, and its outcome line. */
    private inner class ClientRow(val client: AiTool) {

        /** The status readout; the tooltip is installed on this label *and* the Configure button's wrapper (see [setTooltipText]). */
        private val statusLabel: Label = Label().apply { id = "mcpClientStatus-${client.name}" }

        /** The Configure action. */
        private val configureButton: Button =
            bundle.button("mcpConfigure") { configureClient(this) }
                .apply { id = "mcpConfigure-${client.name}" }

        /**
         * The Configure button wrapped so a tooltip can live on it: a disabled control receives no
         * mouse events, so a tooltip installed only on it would not show; the wrapper receives the hover.
         */
        private val buttonBox: StackPane = StackPane(configureButton)

        /** Initially invisible/unmanaged; shown once a configuration has been attempted. */
        private val outcomeLabel: Label = Label().apply {
            id = "mcpClientOutcome-${client.name}"
            isWrapText = true
            isVisible = false
            isManaged = false // out of layout until set, so it doesn't reserve space
            styleClass += "font-s"
        }

        /** The tooltip carrying the status message, installed on [statusLabel] + [buttonBox]; `null` when none applies. */
        private var tooltip: Tooltip? = null

        /** Whether the last resolved status allows Configure. */
        private var enabled: Boolean = false

        /** Whether a configuration attempt is in-flight (disables Configure). */
        private var busy: Boolean = false

        /**
         * Places this row into [grid]: the name + scope note, the status label and the wrapped
         * Configure button side by side in columns 0–2 of `row`, and the outcome line beneath
         * (`row + 1`), spanning all columns.
         *
         * @param grid the shared table to add to
         * @param row  this row's top row index in [grid]
         */
        fun addToGrid(grid: GridPane, row: Int) {
            grid.add(buildNameCell(), 0, row)
            grid.add(statusLabel, 1, row)
            grid.add(buttonBox, 2, row)
            // Int.MAX_VALUE equals GridPane.REMAINING, so the outcome line spans every column to
            // the grid's right edge.
            grid.add(outcomeLabel, 0, row + 1, Int.MAX_VALUE, 1)
        }

        /**
         * Shows the client name with its static scope note, when one applies, appended in the extra-small muted style.
         *
         * @return the bare name label, or a baseline-aligned row of the name + muted scope label
         */
        private fun buildNameCell(): Node {
            val name = Label(client.label).apply { id = "mcpClientName-${client.name}" }
            // The per-client scope note, when one applies, is appended inline after the name.
            val scopeKey = SCOPE_LABELS[client] ?: return name
            val scope = Label(bundle.getString(scopeKey)).addStyleClasses("text-muted", "font-s")
                .apply { id = "mcpClientScope-${client.name}" }
            // BASELINE_LEFT lines the smaller scope text up with the name's text baseline.
            return HBox(name, scope).spaceHBox(6.0).apply { alignment = Pos.BASELINE_LEFT }
        }

        /**
         * Applies a freshly resolved status: the label text, whether Configure is enabled, and the
         * status message as tooltip (none when there is no message).
         *
         * @param status the freshly resolved status
         */
        fun applyStatus(status: ClientStatus) {
            statusLabel.text = status.label
            enabled = status.isConfigurable
            setTooltipText(status.message)
            // This runs after enabled is updated so the button reflects the new status, though a
            // running attempt keeps it disabled.
            updateButtonState()
        }

        /** Marks a configuration attempt as in-flight (disables Configure while it runs). */
        fun markBusy() {
            busy = true
            updateButtonState()
        }

        /** Shows the resolved success/failure outcome line. @param result the terminal [ConfigureResult] */
        fun showOutcome(result: ConfigureResult) {
            // busy is cleared before updateButtonState so Configure re-enables if the last status
            // allowed it.
            busy = false
            val message = when (result) {
                is WrittenResult -> bundle.getString("mcpConfigureWritten.text", result.shown, client.label)
                is CreatedResult -> bundle.getString("mcpConfigureCreated.text", result.shown, client.label)
                is FailedResult -> result.reason
            }
            outcomeLabel.text = message
            outcomeLabel.isVisible = true
            // The line is managed only from now on, so the grid reserves space for it once it has
            // text.
            outcomeLabel.isManaged = true
            updateButtonState()
        }

        /** Disables the Configure control while it is not [enabled] or is [busy]. */
        private fun updateButtonState() {
            // Disabled when either holds; enabled only when the status allows it and no attempt is
            // running.
            configureButton.isDisable = !enabled || busy
        }

        /**
         * Sets the status + Configure tooltip, replacing any previous one.
         *
         * @param text the tooltip text, or `null` to remove it
         */
        private fun setTooltipText(text: String?) {
            // Uninstall the old instance before installing a new one.
            tooltip?.let {
                // The same instance was installed on both nodes, so it must be removed from both
                // or the old text would linger.
                Tooltip.uninstall(buttonBox, it)
                Tooltip.uninstall(statusLabel, it)
            }
            tooltip = text?.let(::Tooltip)
            // The button's own tooltip property is set too, alongside the wrapper and the status
            // label.
            configureButton.tooltip = tooltip // null removes it
            tooltip?.let {
                Tooltip.install(buttonBox, it)  // visible on a disabled button
                Tooltip.install(statusLabel, it)
            }
        }
    }

    private companion object {
        /**
         * lazy defers creating the logger until the first warning or error is logged.
         */
        private val LOGGER by lazy { logger() }

        /** Static per-client scope note appended after the name; the value is an i18n key. */
        private val SCOPE_LABELS: Map<AiTool, String?> = mapOf(
            AiTool.GITHUB_COPILOT to "githubCopilotScope.text",
        )
    }
}
