package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import javafx.application.Platform
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.stage.Modality
import javafx.stage.PopupWindow
import javafx.stage.Window
import org.apache.logging.log4j.LogManager

/**
 * The window watch behind a tool call.
 *
 * It records the windows opened and closed while a call is watched, and answers the call early once a showing window
 * or a file chooser the call opened becomes its target.
 */
class CallWindowWatch(
    private val windowSource: WindowService,
    private val windowsListSupplier: () -> ObservableList<Window>,
    private val scheduler: (Runnable) -> Unit,
    private val chooserSource: FileChooserGuard,
    private val callBoundSupplier: () -> CallDeadline?,
    private val chooserListSupplier: () -> List<WindowInfo>?,
    private val ownerWindowSupplier: () -> Window?,
) {
    // Windows opened, and infos of windows closed, while the watch listens.
    private val openedWindows = ArrayList<Window>()
    /**
     * A window that closes is kept in openedWindows as well, so the result can show it among both
     * opened and closed windows.
     */
    private val closedWindowInfos = ArrayList<WindowInfo>()

    // Infos taken when a window closed, so later reads describe the closed window as it was.
    private val closedInfoByWindow = LinkedHashMap<Window, WindowInfo>()
    /**
     * True from the start of watchCall until its finally block; a second watchCall while it is
     * true fails.
     */
    private var watching = false
    /**
     * Guards against adding the listeners twice or removing listeners that were never added.
     */
    private var listening = false
    /**
     * While above zero, the end of a watched call leaves the listeners in place; release stops
     * them once the count is back to zero.
     */
    private var holdCount = 0

    // The target last handed to a call's answer; see fallbackTarget.
    private var lastWindow: Window? = null
    /**
     * Kept after the call ends, so collectResultFor can still report the last answered target once
     * its window is gone.
     */
    private var lastChooser: ChooserRequest? = null

    // Whether a refresh is already scheduled, so that several changes raise one refresh.
    private var refreshQueued = false

    // Set once the watched call has been answered or handed a failure; nothing answers it again.
    private var degraded = false

    // Count of opened windows when the call was answered.
    private var openedMark = 0

    // Count of closed window infos when the call was answered.
    private var closedMark = 0

    // The chooser last reported while no chooser answer was set.
    private var pendingChooser: ChooserRequest? = null

    // Answers the watched call with its target; set only while a call is watched.
    private var answerHandler: ((CallTarget) -> Unit)? = null

    // Hands a failure to the watched call; set only while a call is watched.
    private var failureHandler: ((Throwable) -> Unit)? = null
    /**
     * Set only inside withChooserAnswer; while set, reported choosers go to it and never become
     * pendingChooser.
     */
    private var chooserAnswer: ((ChooserRequest) -> Unit)? = null

    // Set while the watched call waits on the application; then a modal target may answer a call that is still running.
    private var waitingOnApp = false

    // The watched call's bound; while it reports running, only a modal target answers the call.
    private var currentCall: CallDeadline? = null

    private val windowChangeListener = ListChangeListener<Window> { change -> onWindowsChanged(change) }
    private val chooserChangeListener: (ChooserRequest) -> Unit = { request -> onChooserChanged(request) }

    /**
     * Runs [body] while the watch watches the call, answering [callback] with [toResult] of the first target found,
     * or with the failure that building it raised.
     *
     * Exceptions the body throws are propagated; the watch stops watching in any case, and stops listening unless it
     * is held.
     *
     * The calling thread must be the JavaFX application thread.
     */
    fun <T> watchCall(callback: Observer, toResult: (WindowsChanged) -> Any?, body: () -> T): T {
        checkFxThread()
        check(!watching) { "a call window watch serves one call, and this one is already watching a call" }
        watching = true
        // Read once per call; a null bound means no running check, so any target found answers the
        // call.
        currentCall = callBoundSupplier()
        answerHandler = { target ->
            try {
                // A failure inside toResult or buildResult is handed to onError, so the answer
                // never throws back into refresh.
                callback.onNext(toResult(buildResult(target)))
            } catch (error: Throwable) {
                callback.onError(error)
            }
        }
        failureHandler = { error -> callback.onError(error) }
        startListening()
        try {
            return body()
        } finally {
            // These resets run even when body throws, so a later refresh or chooser failure finds
            // no handler to call.
            watching = false
            answerHandler = null
            failureHandler = null
            chooserAnswer = null
            waitingOnApp = false
            currentCall = null
            // Runs before the handlers are used again, while the marks still point at what was
            // seen when the call was answered.
            logUnfinished()
            if (holdCount == 0) stopListening()
        }
    }

    /**
     * Keeps the watch listening after a watched call ends; pairs with [release].
     */
    fun hold() {
        checkFxThread()
        holdCount++
    }

    fun release() {
        checkFxThread()
        // Stops a count that has gone below zero from keeping the watch listening forever.
        if (holdCount <= 0) error("a call window watch was released more often than it was held")
        holdCount--
        if (holdCount == 0 && !watching) stopListening()
    }

    fun snapshotOpenedWindows(): List<Window> {
        checkFxThread()
        return openedWindows.toList()
    }

    /**
     * Hands choosers reported while [x] runs to [chooser]; only while a call is watched, and one answer at a time.
     */
    fun <T> withChooserAnswer(chooser: (ChooserRequest) -> Unit, x: () -> T): T {
        checkFxThread()
        check(watching) { "a call window watch hands choosers to the call's own answer only while it watches the call" }
        check(chooserAnswer == null) { "a call window watch hands choosers to one answer at a time" }
        chooserAnswer = chooser
        try {
            return x()
        } finally {
            chooserAnswer = null
        }
    }

    /**
     * Runs [x] as a wait on the application, so that a modal window opened meanwhile may answer the watched call.
     */
    fun <T> runAwaitingApp(x: () -> T): T {
        checkFxThread()
        check(watching) { "a call window watch lets a window answer a wait on the application only while it watches the call" }
        waitingOnApp = true
        try {
            return x()
        } finally {
            waitingOnApp = false
        }
    }

    /**
     * Builds the outcome of whatever has been watched, with no target.
     */
    fun collectResult(): WindowsChanged = buildResult(null)

    /**
     * Builds the outcome for the current target without answering anything. With [chooserFirst], only the active
     * chooser counts as target; otherwise the current target, or else the one last answered.
     */
    fun collectResultFor(chooserFirst: Boolean): WindowsChanged {
        val target = if (chooserFirst) {
            // Without an active chooser the result has no target, even when a window is showing.
            activeChooser()?.let { CallTarget(null, it) }
        } else {
            findTarget() ?: fallbackTarget()
        }
        return buildResult(target)
    }

    private fun buildResult(target: CallTarget?): WindowsChanged =
        build(
            windowSource, openedWindows, ::infoOf, closedWindowInfos.toList(),
            target?.window, target?.chooser?.toChooserInfo(),
            ownerWindowSupplier(), chooserListSupplier(),
        )

    private fun startListening() {
        if (listening) return
        windowsListSupplier().addListener(windowChangeListener)
        chooserSource.addListener(chooserChangeListener)
        listening = true
    }

    private fun stopListening() {
        if (!listening) return
        // Removed in the reverse order of startListening.
        chooserSource.removeListener(chooserChangeListener)
        windowsListSupplier().removeListener(windowChangeListener)
        listening = false
    }

    private fun onWindowsChanged(change: ListChangeListener.Change<out Window>) {
        try {
            while (change.next()) {
                if (change.wasAdded()) {
                    for (window in change.addedSubList) {
                        openedWindows.add(window)
                        // A reopened window is live again, so its closing infos no longer describe it.
                        closedInfoByWindow.remove(window)
                        // Popups do not raise a refresh.
                        if (window !is PopupWindow) scheduleRefresh()
                    }
                }
                if (change.wasRemoved()) for (window in change.removed) {
                    // Infos are taken right away, while the closing window can still be read.
                    val info = windowSource.infoOf(window)
                    closedWindowInfos.add(info)
                    closedInfoByWindow[window] = info
                }
            }
        } catch (error: Throwable) {
            // A failed record is logged rather than thrown.
            log.error(error) {
                "the window watch of a tool call failed to record a window change; the call's result may leave it out"
            }
        }
    }

    private fun onChooserChanged(request: ChooserRequest) {
        val chooserAnswer = this.chooserAnswer
        if (chooserAnswer != null) {
            // The answer runs later, through the scheduler.
            scheduler(Runnable { deliverChooser(chooserAnswer, request) })
            return
        }
        pendingChooser = request
        scheduleRefresh()
    }

    private fun deliverChooser(chooserAnswer: (ChooserRequest) -> Unit, request: ChooserRequest) {
        try {
            chooserAnswer(request)
        } catch (error: Throwable) {
            val failureHandler = this.failureHandler
            // After the call ended or was already answered, a second failure would answer it
            // twice, so it is only logged.
            if (failureHandler == null || degraded) {
                // No call left to hand the failure to: log it.
                log.error(error) {
                    "a tool call failed to answer the file chooser \"${request.title}\" that its own action opened, after the call had ended or been answered; the chooser may still be pending"
                }
                return
            }

            // The failure answers the watched call.
            degraded = true
            // The marks let logUnfinished report only what opened and closed after the failure.
            openedMark = openedWindows.size
            closedMark = closedWindowInfos.size
            failureHandler(error)
        }
    }

    private fun scheduleRefresh() {
        // Once answered, no refresh is queued at all; several changes before a refresh runs share
        // one.
        if (degraded || refreshQueued) return
        refreshQueued = true
        scheduler(Runnable { refresh() })
    }

    private fun refresh() {
        // Cleared first, so changes seen from now on queue a new refresh.
        refreshQueued = false
        if (!watching || degraded) return
        val target = findTarget() ?: return
        // While the call's bound is still running, only a modal target during a wait on the application answers it.
        val modalTarget = waitingOnApp && isModalTarget(target)
        val call = currentCall
        // Returning here leaves degraded false, so a later change can still answer the call.
        if (call != null && call.isRunning && !modalTarget) return

        // From here on the call counts as answered.
        degraded = true
        openedMark = openedWindows.size
        closedMark = closedWindowInfos.size
        lastWindow = target.window
        lastChooser = target.chooser
        (answerHandler ?: error("the watch is watching a call, so it holds that call's answer"))(target)
    }

    /**
     * A chooser always counts as modal; a window only when its modality is not [Modality.NONE].
     */
    private fun isModalTarget(target: CallTarget): Boolean =
        target.chooser != null || target.window?.let { windowSource.modalityOf(it) != Modality.NONE } == true

    private fun findTarget(): CallTarget? {
        // The active chooser first, else the last showing window that is not a popup.
        activeChooser()?.let { return CallTarget(null, it) }
        // The last added wins, so the window opened most recently is the target; closed windows
        // fail isShowing and are skipped.
        val window = openedWindows.lastOrNull { it !is PopupWindow && it.isShowing }
            ?: return null
        return CallTarget(window, null)
    }

    /** The pending chooser while it is still the guard's current one, compared by identity; null otherwise. */
    private fun activeChooser(): ChooserRequest? {
        val opened = pendingChooser ?: return null
        // A newer chooser in the guard makes the pending one stale, and it stops counting even if
        // equal by value.
        return if (opened === chooserSource.pendingChooser()) opened else null
    }

    /**
     * The target last handed to a call's answer, or null when there was none.
     */
    private fun fallbackTarget(): CallTarget? =
        if (lastWindow == null && lastChooser == null) null else CallTarget(lastWindow, lastChooser)

    private fun logUnfinished() {
        if (!degraded) return
        // Logs what the call's work opened and closed after the call was answered.
        log.debug {
            // Windows that closed since go through infoOf, so they are described as they were when
            // they closed.
            val opened = openedWindows.drop(openedMark).map { windowSource.describeInfo(infoOf(it)) }
            val closed = closedWindowInfos.drop(closedMark).map(windowSource::describeInfo)
            "the work of a call answered early has ended; since the answer it opened $opened and closed $closed"
        }
    }

    /** The infos taken when the window closed, or fresh infos for a window still open. */
    private fun infoOf(window: Window): WindowInfo =
        closedInfoByWindow[window] ?: windowSource.infoOf(window)

    private fun checkFxThread() {
        check(Platform.isFxApplicationThread()) {
            "CallWindowWatch listens to the window list and reads the windows, so it must run on the JavaFX application thread"
        }
    }

    companion object {
        private val log by lazy {
            ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
        }
    }
}

/** What a watched call is answered with: the window it opened, or the file chooser it waits on. */
private data class CallTarget(val window: Window?, val chooser: ChooserRequest?)
