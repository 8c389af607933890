package unnamed

import java.util.concurrent.ConcurrentHashMap
import org.apache.logging.log4j.LogManager

/**
 * Recognises known JavaFX defects by the exception type and its top stack frame.
 *
 * Each kind of defect is logged once per session via [ServiceLogger].
 */
class JavaFxDefectLogger {
    private val reported: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Reports [throwable] as a known JavaFX defect, if it is classified as one. Each classified kind is
     * logged as warning once per session. Returns `true` if [throwable] was classified.
     */
    fun reportDefect(throwable: Throwable): Boolean {
        val type = classifyDefect(throwable) ?: return false
        // Only the first occurrence of each kind is logged; later ones still return true and are
        // thus suppressed.
        if (reported.add(type)) {
            logger.warn(throwable) { "known JavaFX defect [$type]; further occurrences in this session are dropped" }
        }
        return true
    }

    private fun classifyDefect(throwable: Throwable): String? {
        // An exception without a stack trace is never classified.
        val top = throwable.stackTrace.firstOrNull() ?: return null
        return when {
            throwable is NullPointerException
                    && top.className == "javafx.scene.control.TextInputControl"
                    && top.methodName in knownUndoActions -> "text-input-undo"

            // Exact class match excludes RuntimeException subclasses carrying the same message.
            throwable::class.java == RuntimeException::class.java &&
                    (throwable.message == "Wrong number of touch points reported" || throwable.message == "Platform reported wrong touch point ID") &&
                    top.className.startsWith("javafx.") -> "touch-points"

            throwable is ArrayIndexOutOfBoundsException
                    && top.className == "com.sun.glass.ui.mac.MacAccessible"
                    && top.methodName == "accessibilityArrayAttributeValues" -> "mac-accessibility"

            // The extra frame check restricts this to list views, since the top frame alone is
            // shared with other controls.
            throwable is IndexOutOfBoundsException
                    && top.className == "com.sun.javafx.scene.control.ReadOnlyUnbackedObservableList"
                    && top.methodName == "subList"
                    && throwable.stackTrace.any { it.className == "com.sun.javafx.scene.control.behavior.ListViewBehavior" } -> "list-view-anchor"

            else -> null
        }
    }

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))

        private val knownUndoActions = setOf("undo", "redo", "updateUndoRedoState")
    }
}
