package unnamed

import java.time.Duration
import java.time.InstantSource
import java.time.ZoneId
import java.util.Locale
import javafx.css.PseudoClass
import javafx.scene.Scene
import javafx.scene.control.Button
import javafx.scene.control.Tooltip

/**
 * The MCP server's badge for the main window: shown while the server is not off, with the number of
 * MCP tool calls under way; its tooltip is the server's status ([StatusTextFormatter]) and the calls,
 * each with the project it works on. A click opens the settings. While the badge is in a scene it
 * follows the server, the license and the calls through the listeners given, and refreshes once a
 * minute so that the times in the status stay right.
 */
class McpBadgeButton(
    private val state: () -> IndicatorState,
    private val addStateListener: (() -> Unit) -> Unit,
    private val removeStateListener: (() -> Unit) -> Unit,
    private val licensed: () -> Boolean,
    private val addLicenseListener: (() -> Unit) -> Unit,
    private val removeLicenseListener: (() -> Unit) -> Unit,
    private val calls: InFlightToolCalls,
    private val projectName: (String) -> String?,
    private val openSettings: (Scene) -> Unit,
    private val clock: InstantSource,
    private val zoneId: ZoneId,
    private val locale: Locale,
    private val runOnFx: (() -> Unit) -> Unit,
    private val schedule: (Duration, () -> Unit) -> Unit,
) : Button() {
    private val listener: () -> Unit = { runOnFx(::update) }
    private var attached = false

    init {
        styleClass.add("mcp-badge")
        setOnAction { scene?.let(openSettings) }
        sceneProperty().addListener { _, _, scene -> if (scene != null) attach() else detach() }
        update()
    }

    private fun attach() {
        if (attached) return
        attached = true
        addStateListener(listener)
        addLicenseListener(listener)
        calls.addListener(listener)
        update()
        tick()
    }

    private fun detach() {
        if (!attached) return
        attached = false
        removeStateListener(listener)
        removeLicenseListener(listener)
        calls.removeListener(listener)
    }

    private fun tick() {
        schedule(Duration.ofMinutes(1)) {
            if (attached) {
                update()
                tick()
            }
        }
    }

    private fun update() {
        val status = StatusTextFormatter.format(state(), clock, zoneId, locale)
        isVisible = status != null
        isManaged = status != null
        val running = calls.callsOf(CallerRole.McpAgent)
        text = if (running.isEmpty()) "MCP" else "MCP (${running.size})"
        pseudoClassStateChanged(UNLICENSED, !licensed())
        val lines = listOfNotNull(status) + running.map { call ->
            call.toolName + (call.detail?.let(projectName)?.let { " ($it)" } ?: "")
        }
        tooltip = if (lines.isEmpty()) null else Tooltip(lines.joinToString("\n"))
    }

    private companion object {
        val UNLICENSED: PseudoClass = PseudoClass.getPseudoClass("unlicensed")
    }
}
