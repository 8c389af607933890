package unnamed

import java.util.concurrent.CopyOnWriteArrayList
import org.apache.logging.log4j.LogManager

/**
 * Holds the thread that opens a file chooser in a nested event loop until the chooser is answered.
 *
 * The nested loop is entered and finished through the functions given to the constructor, and
 * both opening and answering must happen on the JavaFX application thread.
 */
public class FileChooserGuard(
    private val isEnabled: () -> Boolean,
    private val isOnFxThread: () -> Boolean,
    private val runNestedLoop: (token: Any) -> Any?,
    private val finishNestedLoop: (token: Any, outcome: ChooserOutcome) -> Unit,
) {
    /** Written on the FX thread, read from any thread. */
    @Volatile
    private var pending: PendingChooser? = null

    /**
     * Copy-on-write lets listeners be added or removed while notifications iterate.
     */
    private val listeners = CopyOnWriteArrayList<(ChooserRequest) -> Unit>()

    /** The chooser waiting for its answer, or null when nothing waits. */
    public fun pendingChooser(): ChooserRequest? = pending?.chooser

    /**
     * Parks [request] and holds the calling thread in a nested loop until it is answered.
     *
     * Must be called on the FX thread. Throws when another chooser is already pending.
     *
     * Returns null if the guard is off. A loop that exits with null counts as cancelled; one that
     * exits with anything that is no chooser answer throws.
     */
    public fun openChooser(request: ChooserRequest): ChooserOutcome? {
        // With the guard off, no thread check is made and nothing is parked.
        if (!isEnabled()) return null
        checkThread()
        // Only one chooser may wait at a time; a second open while one is pending throws and
        // leaves the first untouched.
        val existing = pendingChooser()
        if (existing != null) {
            throw IllegalStateException(
                "the file chooser \"${request.title}\" cannot open while the chooser \"${existing.title}\" is pending; answer or cancel that one first"
            )
        }
        val claim = PendingChooser(request)
        // Set before listeners run, so they can already read the request.
        pending = claim
        notifyListeners(request)
        return try {
            // Blocks here until finishNestedLoop is called with this claim's token.
            when (val answer = runNestedLoop(claim.token)) {
                is ChooserOutcome -> answer
                // A loop that exits with null is treated as a cancellation.
                null -> ChooserOutcome.Cancelled
                else -> throw IllegalStateException("the nested loop of the file chooser \"${request.title}\" exited with $answer, which is no chooser answer")
            }
        } finally {
            // Cleared only while it still holds this claim, so a later chooser's claim is kept.
            if (pending === claim) pending = null
        }
    }

    /**
     * Passes [outcome] to the waiting call and lets the holding thread continue.
     *
     * Must be called on the FX thread. Throws when no chooser waits.
     */
    public fun answerChooser(outcome: ChooserOutcome) {
        checkThread()
        // With no chooser waiting, throws the same error the checker raises for an answer with
        // nothing pending.
        val claim = pending ?: throw NoPendingChooserResponse.noPendingFileChooser()
        // Cleared before the nested loop is told to finish.
        pending = null
        finishNestedLoop(claim.token, outcome)
    }

    /**
     * Registers [listener] to hear about chooser requests becoming pending.
     *
     * Fired on the thread that called in, after the request is readable through [pendingChooser]
     * and before the thread stops there to wait.
     */
    public fun addListener(listener: (ChooserRequest) -> Unit) {
        listeners.add(listener)
    }

    public fun removeListener(listener: (ChooserRequest) -> Unit) {
        listeners.remove(listener)
    }

    private fun notifyListeners(request: ChooserRequest) {
        for (listener in listeners) {
            try {
                listener(request)
            } catch (failure: Throwable) {
                // A failing listener is logged and does not stop the others.
                logger.error(failure) {
                    "a listener failed on the file chooser \"${request.title}\" becoming pending; the call that opened it may not be answered early"
                }
            }
        }
    }

    private fun checkThread() {
        check(isOnFxThread()) {
            "PuppetFileChooser holds the calling code in a nested event loop, so it must run on the JavaFX application thread"
        }
    }

    public companion object {
        private val logger by lazy {
            // Created lazily on first use, when a listener first fails.
            ServiceLogger(LogManager.getLogger(classNameOf(FileChooserGuard.Companion::class.java)))
        }
    }
}
