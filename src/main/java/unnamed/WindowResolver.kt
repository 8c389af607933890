package unnamed

import javafx.stage.Stage
import javafx.stage.Window
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Finds the parent window of a confirmation dialog:
 *
 * 1. There is a `projectId` in the parameters that matches exactly one window →
 *    that window becomes the parent;
 * 2. otherwise: the currently focused window, then the window from
 *    [fallbackWindow], then the first open JavaFX Stage.
 */
class WindowResolver(
    private val windowsByProjectId: (String) -> List<Window>,
    private val fallbackWindow: () -> Window?,
    private val openWindows: () -> List<Window>,
) {
    /** The parent window for a call with [params], or null if none is found. */
    fun findWindow(params: JsonObject): Window? {
        // Only a JSON string counts; a number, null, object or array projectId is ignored.
        val projectId = (params["projectId"] as? JsonPrimitive)?.takeIf { it.isString }?.content
        if (projectId != null) {
            // Zero or several matching windows both fall back, as neither identifies one parent.
            val matching = windowsByProjectId(projectId)
            // Only a single matching window counts as a unique match.
            if (matching.size == 1) return matching.single()
        }
        return findFallbackWindow()
    }

    /** A parent window found without a project. */
    private fun findFallbackWindow(): Window? {
        // The open window list is fetched once and used for both the focus check and the last
        // Stage fallback.
        val windows = openWindows()
        // Focus wins over the supplied fallback; a non-Stage window is skipped only in the last
        // step, and null results when nothing matches.
        return windows.firstOrNull { it.isFocused } ?: fallbackWindow() ?: windows.firstOrNull { it is Stage }
    }
}
