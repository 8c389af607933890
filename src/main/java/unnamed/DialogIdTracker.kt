package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import javafx.collections.ListChangeListener
import javafx.scene.Node
import javafx.stage.Window
import org.apache.logging.log4j.ThreadContext

/**
 * Maintains the `dialog` entry of the log4j [ThreadContext] from the dialog ids assigned to [Window]s.
 *
 * Each [Window] can get a dialog id assigned by calling [setDialogId], which also updates the JavaFX
 * `id` of the given [Node].
 *
 * Focusing a window puts its dialog id into the `dialog` entry; hiding a window removes the entry
 * if it still holds that window's dialog id.
 */
object DialogIdTracker {
    private val installed = AtomicBoolean(false)

    /** Installs the [Window] listeners, initially and for each newly appearing [Window]. */
    fun install() {
        // Guards against attaching listeners twice when install is called more than once, even
        // from several threads.
        if (!installed.compareAndSet(false, true)) return
        Window.getWindows().forEach(::attachListeners)
        Window.getWindows().addListener(ListChangeListener { change ->
            while (change.next()) {
                // Only added windows need listeners; removed windows keep theirs but simply stop
                // firing.
                change.addedSubList.forEach(::attachListeners)
            }
        })
    }

    /** Sets [dialogId] as [window]'s dialog id and as [node]'s JavaFX `id`. */
    fun setDialogId(window: Window, node: Node, dialogId: String) {
        node.id = dialogId
        window.properties[DIALOG_ID_PROPERTY] = dialogId
    }

    /** Returns the dialog id previously set on [window] via [setDialogId], or `null`. */
    fun getDialogId(window: Window): String? = window.properties[DIALOG_ID_PROPERTY] as? String

    /**
     * Wraps [runnable] so that it executes with the same `dialog` [ThreadContext] value the calling thread
     * carries when wrapping; the entry is removed afterwards.
     */
    fun wrapWithDialog(runnable: Runnable): Runnable {
        // The value is captured on the wrapping thread, not when the wrapper later runs.
        val dialogIdentifier = ThreadContext.get("dialog")
        return Runnable { runInDialog(dialogIdentifier, runnable) }
    }

    private fun runInDialog(dialogIdentifier: String?, runnable: Runnable) {
        // A null capture clears any stale entry left on the executing thread.
        dialogIdentifier?.let { ThreadContext.put("dialog", it) } ?: ThreadContext.remove("dialog")
        try {
            runnable.run()
        } finally {
            // Removed rather than restored, so the executing thread never keeps the dialog after
            // the runnable.
            ThreadContext.remove("dialog")
        }
    }

    private fun attachListeners(window: Window) {
        window.focusedProperty().addListener { _, _, focused ->
            if (focused) putDialog(getDialogId(window))
        }
        window.showingProperty().addListener { _, _, showing ->
            if (!showing) clearDialog(getDialogId(window))
        }
    }

    /**
     * Windows without a dialog id leave the current entry untouched.
     */
    fun putDialog(dialogIdentifier: String?) {
        if (dialogIdentifier != null) ThreadContext.put("dialog", dialogIdentifier)
    }

    fun clearDialog(dialogIdentifier: String?) {
        // Only the hiding window's own id is cleared, so another dialog focused meanwhile keeps
        // its entry.
        if (dialogIdentifier != null && dialogIdentifier == ThreadContext.get("dialog")) ThreadContext.remove("dialog")
    }

    private const val DIALOG_ID_PROPERTY = "dbs.dialog-id"
}
