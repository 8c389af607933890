/*
 * Builds a settings pane that renders the server's status, port and token controls from the
 * config's current state and sends user actions back to it. updateView is the single render path.
 * It runs at construction, when the pane starts showing, after a port change, and through
 * statusListener, which queues it on the JavaFX thread. Typed ports go through canApplyPort and
 * applyPort into portParam, onPortChanged and config.setLevel. Token actions go to tokenStore, and
 * an IOException from it is logged and shown as an error dialog rather than thrown.
 */
package unnamed

import java.io.IOException
import java.time.InstantSource
import java.time.ZoneId
import java.util.Locale

import javafx.application.Platform
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Scene
import javafx.scene.control.Hyperlink
import javafx.scene.control.Label
import javafx.scene.control.TextField
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.text.Text
import javafx.scene.text.TextFlow
import javafx.stage.Window

import org.apache.logging.log4j.LogManager

/**
 * Settings panel of the MCP server: shows the server status, lets the user change the port and
 * copy or regenerate the security token, and lists the security rules that apply.
 */
internal class SettingsPanel(
    private val config: Indicator,
    private val portParam: IntProperty,
    private val onPortChanged: (IntProperty) -> Unit,
    private val tokenStore: TokenSource,
    private val clock: InstantSource,
    private val zone: ZoneId,
    private val locale: Locale,
    private val onTokenCopied: (String) -> Unit,
    private val confirmRegenerate: (Scene) -> Boolean,
    private val onWindowReady: (Window) -> Unit,
    private val onSettingsChanged: () -> Unit,
) : VBox() {

    private val localizer = Localizer2(SettingsPanel::class, this)
    private val statusLabel = Label().apply {
        id = "mcpStatus"
        isWrapText = true
        maxWidth = Double.MAX_VALUE
    }
    /**
     * Resets the config. The button is shown only in the failed state and is disabled while the
     * config is active, both set in updateView.
     */
    private val retryButton = localizer.button("mcpRetry") { config.reset() }

    private val portField = TextField().apply {
        id = "mcpPort"
        prefColumnCount = 6
    }
    private val applyPortButton = localizer.button("mcpApplyPort", ::applyPort)
    /**
     * Shows only a fixed mask. The real token is never put into a control, and copyToken reads it
     * fresh from tokenStore.
     */
    private val tokenMask = Label("\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022").apply {
        id = "mcpSecurityToken"
    }
    private val copyTokenButton = localizer.button("mcpCopySecurityToken", ::copyToken)
    private val regenerateTokenButton = localizer.button("mcpRegenerateSecurityToken", ::regenerateToken)

    private val securityHeading = localizer.label("mcpSecurityHeading")
        .addStyleClasses("section-title")

    private val chosenAccessLink: Hyperlink = localizer.link("mcpSecuritySettings", ::openSecuritySettings)

    /**
     * Does nothing until the panel is attached to a scene with a window.
     */
    private val journalLink = localizer.link("mcpJournal") { scene?.window?.let(onWindowReady) }

    private val securityBanner = VBox(
        securityHeading,
        createRow("mcpLocalOnly", localizer.getString("mcpLocalOnly.text", "127.0.0.1")),
        createRow("mcpSecurityTokenRequired", localizer.getString("mcpSecurityTokenRequired.text")),
        createRow("mcpChosenAccess", localizer.getString("mcpChosenAccess.text"), chosenAccessLink),
        createRow("mcpCallsRecorded", localizer.getString("mcpCallsRecorded.text"), journalLink),
    ).spaceVBoxNarrow()
        .addStyleClasses("banner", "mcp-security-banner")
        .apply { id = "mcpSecurityBanner" }

    // Tracks the last port we rendered so we don't clobber the field while the user types.
    private var shownPort: Int? = null

    /**
     * updateView changes controls, so it is queued on the JavaFX application thread instead of
     * running on the caller's thread.
     */
    private val statusListener: () -> Unit = { Platform.runLater { updateView() } }

    init {
        spaceVBox(8.0)
        val statusRow = HBox(statusLabel, retryButton).spaceHBox().apply {
            alignment = Pos.CENTER_LEFT
        }
        HBox.setHgrow(statusLabel, Priority.ALWAYS)
        val portRow = HBox(localizer.label("mcpPortLabel").addStyleClasses("form-label"), portField, applyPortButton)
            .spaceHBox()
            .apply { alignment = Pos.CENTER_LEFT }
        val tokenRow = HBox(
            localizer.label("mcpSecurityTokenLabel").addStyleClasses("form-label"),
            tokenMask,
            copyTokenButton,
            regenerateTokenButton,
        ).spaceHBox().apply { alignment = Pos.CENTER_LEFT }
        children.setAll(statusRow, portRow, tokenRow, securityBanner)
        VBox.setMargin(securityBanner, Insets(8.0, 0.0, 0.0, 0.0))

        // Re-checks on every text change so the apply button tracks what is typed.
        portField.textProperty().addListener { _, _, _ -> applyPortButton.isDisable = !canApplyPort() }
        // Pressing Enter takes the same path as the button. applyPort repeats the check, so
        // invalid text is ignored.
        portField.setOnAction { applyPort() }

        // Renders once so the controls hold values before the panel is first shown.
        updateView()
    }

    // Listens to the config only while the panel is showing.
    private val statusBinding = bindShowing(
        {
            config.setOnOpen(statusListener)
            // Refreshes right after registering, so state changes made while the panel was hidden
            // show up at once.
            updateView()
        },
        { config.setOnClose(statusListener) },
    )

    /** Re-render the status, port field, and button states from the current [state]. */
    private fun updateView() {
        val state = config.getState()
        val shown = state != IndicatorState.Off
        // In the Off state the whole pane is hidden and the rest is skipped, so the controls keep
        // their last values until the state changes.
        setPaneVisible(shown)
        if (!shown) return

        val enabled = config.active
        statusLabel.text = StatusTextFormatter.format(
            state = state,
            source = clock,
            zoneId = zone,
            locale = locale,
        )

        val failed = state is FailedState
        retryButton.isVisible = failed
        retryButton.isManaged = failed
        retryButton.isDisable = enabled

        val port = effectivePort(state)
        // Rewrites the field only when the server's port changes. If the user typed 8081 while the
        // port stays 8080, their text is kept. If the port becomes 9090, the field shows 9090.
        if (shownPort != port) {
            shownPort = port
            portField.text = port.toString()
        }
        // Highlight the port field while the server is in the failed state.
        portField.styleClass.remove("mcp-port-failed")
        // The class is removed before being added, so repeated renders never stack duplicates.
        if (failed) portField.styleClass.add("mcp-port-failed")

        applyPortButton.isDisable = !canApplyPort()
    }

    private fun effectivePort(state: IndicatorState): Int = when (state) {
        is ServingState -> state.port
        is ServingWithoutProState -> state.port
        is FailedState -> state.port
        // Only canApplyPort reaches this case, because updateView returns early on Off.
        IndicatorState.Off -> portParam.getValue()
    }

    private fun parsePort(): Int? =
        portField.text.trim().toIntOrNull()?.takeIf { it in 1..65535 }

    private fun canApplyPort(): Boolean {
        val port = parsePort() ?: return false
        // Applying needs a valid port, an inactive config, and a port different from the current
        // one, so re-entering 8080 while serving on 8080 keeps the button disabled.
        return !config.active && port != effectivePort(config.getState())
    }

    private fun applyPort() {
        if (!canApplyPort()) return
        val port = parsePort() ?: return
        // The parameter is stored and reported before the config is told, and the final re-render
        // updates shownPort and the button state.
        portParam.setValue(port)
        onPortChanged(portParam)
        config.setLevel(port)
        onSettingsChanged()
        updateView()
    }

    /** Ask the enclosing [ConfigEditor] to show the security settings. */
    private fun openSecuritySettings() {
        // Walks up the ancestors to the nearest ConfigEditor. If there is none, the link does
        // nothing.
        val editor = generateSequence(parent) { it.parent }.filterIsInstance<ConfigEditor>().firstOrNull()
        editor?.selectItem(AppContext.aiSettings())
    }

    private fun copyToken() {
        val token = try {
            tokenStore.token()
        } catch (error: IOException) {
            // On a read failure the error is reported and onTokenCopied is not called.
            reportTokenError(error)
            return
        }
        onTokenCopied(token)
    }

    private fun regenerateToken() {
        // The confirm dialog needs a scene, so without one the request is dropped.
        val scene = scene ?: return
        if (!confirmRegenerate(scene)) return
        try {
            tokenStore.regenerate()
        } catch (error: IOException) {
            reportTokenError(error)
            return
        }
        // Reached only after a successful regeneration.
        onSettingsChanged()
    }

    private fun reportTokenError(error: IOException) {
        LOG.warn(error) { "the Acme MCP server's settings page couldn't read or write the security token" }
        // The failure is always logged, but the dialog appears only when the panel is in a scene.
        scene?.let { localizer.showError(it, error) }
    }

    private fun createRow(id: String, text: String, hyperlink: Hyperlink? = null): HBox {
        val content = TextFlow(Text(text)).also {
            // An optional link follows the text after a two-space spacer.
            if (hyperlink != null) it.children.addAll(Text("  "), hyperlink)
            HBox.setHgrow(it, Priority.ALWAYS)
        }
        // NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the bullet never shrinks below its
        // natural width when the row narrows.
        val bullet = TextFlow(Text("\u2022")).apply { minWidth = Double.NEGATIVE_INFINITY }
        return HBox(bullet, content).spaceHBoxNarrow().also { it.id = id }
    }

    companion object {
        private val LOG by lazy { ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java))) }
        private val localizerConstant = Localizer2(SettingsPanel::class, SettingsPanel::class)

        /** Asks the user to confirm regenerating the security token. */
        fun confirmRegenerate(scene: Scene): Boolean =
            localizerConstant.confirm(
                scene,
                "regenerateConfirmation",
                localizerConstant.getString("regenerateConfirmation.ok.text"),
            )
    }
}
