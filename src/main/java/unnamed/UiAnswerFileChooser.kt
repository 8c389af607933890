package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserKind
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiAnswerFileChooserArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiAnswerFileChooserResult
import com.alravia.dbschema.ai.mcp.puppet.video.effect.CaptionStyle
import java.nio.file.Files
import java.nio.file.InvalidPathException
import java.nio.file.Path
import java.time.Duration
import javafx.collections.ObservableList
import javafx.stage.Window

class UiAnswerFileChooser(
    private val actionRunner: ActionRunner,
    private val windowService: WindowService,
    private val modalGate: ModalBlockedChecker,
    private val answerer: FileChooserGuard,
    private val windowsSource: () -> ObservableList<Window>,
    private val timeoutRunner: TimedCall,
    private val uiThread: (Runnable) -> Unit,
    private val workingDirectory: Path,
    private val recorder: VideoSessionRegistry,
    private val callContext: CallContextHolder,
    private val captionRunner: GestureRunner,
    private val openedWindows: () -> List<WindowInfo>?,
) : AiToolHandler<UiAnswerFileChooserArguments, UiAnswerFileChooserResult> {

    override val name = "ui_answer_file_chooser"
    override val isDestructive = true
    override val description = "Answers the pending file or directory chooser with paths or a cancel, as a " +
            "user would, and reports what followed: windows opened or closed, and the modal window or next chooser " +
            "it stopped at. A chooser is pending when windows.blockedOn.chooser, ui_list_windows' chooserInTheWay " +
            "or a MODAL_BLOCKED names one; otherwise NOT_FOUND. Then waits up to 2000 ms for the app to go idle, " +
            "and answers idle, the windows showing, and openedWindowTree for a window it opened; an alert's " +
            "entry carries its message, up to 500 characters"
    override val executorKind = ExecutorKind.BACKGROUND

    /**
     * Answers the pending chooser, directly or, while a recording runs, after a caption has run its
     * course, and then reports what followed. The window watcher of a delivered answer is closed on
     * the application thread when building the result fails.
     */
    override fun process(arguments: UiAnswerFileChooserArguments): UiAnswerFileChooserResult {
        val selection = parseSelection(arguments)
        val caption = checkCaption(arguments.caption)
        checkCaptionMs(arguments.captionMs)
        val session = recorder.currentSession
        val delivered = if (session == null) {
            // The timeout action closes the watcher of an answer that arrives after the bound ran
            // out, so its listener does not outlive the call.
            runOnUi(::closeAnswer) { answerChooser(selection, null) }
        } else {
            answerCaptioned(session, selection, caption, arguments.captionMs)
        }
        // Once an answer is delivered its watcher is still listening; a failure while building the
        // result removes the listener on the application thread, where the window list is changed.
        try {
            return collectResult(delivered, arguments.returnOpenedWindowTree)
        } catch (failure: Throwable) {
            // Fire and forget: the rethrow does not wait for the listener to be removed.
            uiThread(Runnable { delivered.answer.stopWatching() })
            throw failure
        }
    }

    /** Runs a recorded answering: the caption runs its course on the clip clock, then the chooser is answered. */
    private fun answerCaptioned(
        session: PuppetVideoSession,
        selection: SettleAction,
        caption: String?,
        captionMs: Long,
    ): DeliveredAnswer {
        // A recorded answering needs the call's bound to check that caption, hold and settle wait
        // fit into it.
        val bound = callContext.getCurrent()
            ?: throw IllegalStateException(
                "tool \"ui_answer_file_chooser\" ran outside a call, so it has no bound to fit its caption into"
            )
        return captionRunner.runCall(bound) {
            val captionText = caption ?: captionFor(selection)
            val chooser = runCaption(session, bound, selection, captionText, captionMs)
            runOnUi(::closeAnswer) { answerChooser(selection, chooser) }
        }
    }

    /** Settles the application and builds the result from what the answering left behind. */
    private fun collectResult(delivered: DeliveredAnswer, withTree: Boolean): UiAnswerFileChooserResult {
        // Settling comes before the report, so the windows it describes are the ones left once the
        // app went idle or the wait gave up.
        val settled = actionRunner.settleFor(callContext.getCurrent())
        val report = runOnUi { reportAnswer(delivered, withTree) }
        return UiAnswerFileChooserResult(
            true,
            delivered.chooserInfo,
            report.changed,
            settled.idle,
            settled.pending.map { it.toString() }.takeIf { !settled.idle },
            report.windowTree,
        )
    }

    /** Describes the windows that changed and, when asked for, the tree of the windows the answering opened. */
    private fun reportAnswer(delivered: DeliveredAnswer, withTree: Boolean): AnswerReport {
        val changed = snapshotWindows(delivered.answer)
        // The tree covers every window added while watching, popups included, unlike
        // containsWindow.
        val tree = if (withTree) actionRunner.visibleWindows(delivered.answer.currentAdded(), false) else null
        return AnswerReport(changed, tree)
    }

    /**
     * Shows the caption and waits on the clip clock until it has run its course. The answer is
     * resolved first, so a call that cannot be answered is refused before anything is shown; the
     * chooser found then is returned for the answering to match against.
     */
    private fun runCaption(
        session: PuppetVideoSession,
        bound: CallDeadline,
        selection: SettleAction,
        caption: String,
        captionMs: Long,
    ): ChooserRequest {
        checkCaptionFits(captionMs, bound)
        // The answer is built here before the caption shows, so a bad path or wrong path count is
        // refused while nothing is on screen yet.
        val chooser = runOnUi { answerModalGate(selection).chooser }
        // A recording that has already ended never advances its clip time, so waiting for the
        // caption would only run out the bound.
        if (session.currentClip() != null) {
            throw recordingEnded(session)
        }
        // The caption ends captionMs after the clip time that show returns, so a caption shown at
        // 4000 ms with captionMs 1500 runs its course at 5500 ms of clip time.
        val captionEnd = session.encoder.addCaption(CaptionStyle.BAR, caption, null, TimedCallWait(captionMs)) + captionMs
        return when (session.awaitFrame(captionEnd, bound.remaining())) {
            is TimedWait -> chooser
            is ValueHolder -> throw recordingEnded(session)
            null -> throw newToolError(
                "the clip time reached only ${session.currentTimeMillis()} ms of the $captionEnd ms at which the caption " +
                    "of tool \"$name\" would have run its course before the call's bound of " +
                    "${bound.timeout.toMillis()} ms ran out: the application thread pulsed too seldom for the clip " +
                    "time to keep up with the clock, being busy or stuck; nothing was answered, and the chooser " +
                    "is still pending"
            )
        }
    }

    /** Refuses a caption whose fade-in, hold and settle wait do not fit the time left of the call. */
    private fun checkCaptionFits(captionMs: Long, bound: CallDeadline) {
        val total = 150L + captionMs + 2000L
        val remaining = bound.remaining()
        // The check is strict, so a total that exactly equals the time left is refused; with 150
        // ms fade-in, 1000 ms hold and 2000 ms settle the call needs more than 3150 ms left.
        if (Duration.ofMillis(total) < remaining) {
            return
        }
        val limitMs = bound.timeout.toMillis()
        throw newToolError(
            "the caption of tool \"$name\" fades in over 150 ms and shows for $captionMs ms, and the tool then " +
                "waits up to 2000 ms for the application to settle, so the call takes up to $total ms and does " +
                "not fit " +
                (if (remaining == bound.timeout) "the call's bound of $limitMs ms"
                else "the ${remaining.toMillis()} ms left of the call's bound of $limitMs ms") +
                "; nothing was shown, and the chooser is still pending. Give the call a timeoutSeconds of that " +
                "plus a margin, up to ${ToolBuilder.maxTimeout().inWholeSeconds}, or a shorter captionMs"
        )
    }

    private fun recordingEnded(session: PuppetVideoSession): DetailedException = newToolError(
        "the recording of \"${session.sessionId}\" has ended, so its clip time moves no more and the caption of " +
            "tool \"$name\" can never run its course; nothing was answered, and the chooser is still pending. " +
            "Stop the session with video_stop_session, which answers what became of the clip"
    )

    /** The caption when the call gives none: a cancel says so, chosen paths are named. */
    private fun captionFor(selection: SettleAction): String = when (selection) {
        is Cancel -> "Cancelling the file dialog…"
        is ChooserList -> ChooserCaptions.chosenFilesCaption(selection.items)
    }

    /**
     * Resolves the pending chooser and delivers the answer, watching which windows open and close
     * meanwhile. [expected] is the chooser the caption was shown for; when another one is pending
     * now, nothing is answered.
     */
    private fun answerChooser(selection: SettleAction, expected: ChooserRequest?): DeliveredAnswer {
        val attempt = answerModalGate(selection)
        val chooser = attempt.chooser
        // Identity, not equality: the chooser resolved before the caption must be the very request
        // pending now, or a different dialog would get an answer meant for another.
        if (expected != null && chooser !== expected) {
            throw newToolError(
                "the ${expected.kind.name} chooser \"${expected.title}\" was answered while the caption of this " +
                    "call showed, and the ${chooser.kind.name} chooser \"${chooser.title}\" is " +
                    "pending now; nothing was answered, so answer the pending one with another call"
            )
        }
        val answer = attempt.answer
        // The watcher starts before the answer is delivered, so the whole reaction is recorded.
        val windowWatcher = WindowWatcher(windowsSource)
        windowWatcher.startWatching()
        // If delivering the answer throws, the listener is removed here so it does not stay on the
        // window list; on success the watcher is handed on and stopped later.
        try {
            answerer.answerChooser(answer)
        } catch (failure: Throwable) {
            windowWatcher.stopWatching()
            throw failure
        }
        return DeliveredAnswer(chooserInfo = chooser.toChooserInfo(), answer = windowWatcher)
    }

    /** Passes the modal gate and builds the answer for the chooser that is pending. */
    private fun answerModalGate(selection: SettleAction): PendingAnswer {
        modalGate.guard(null, ChooserStep.ANSWER_CHOOSER)
        // The gate returning normally is taken to mean a chooser is pending; a null here fails as
        // an illegal state, which runOnUi reports as no pending chooser.
        val chooser = checkNotNull(modalGate.currentPendingChooser()) {
            "the modal gate let the answer through, so a chooser is pending"
        }
        return PendingAnswer(chooser, buildAnswer(selection, chooser))
    }

    /** Checks that the call gives either paths or a cancel, and that every path is absolute. */
    private fun parseSelection(arguments: UiAnswerFileChooserArguments): SettleAction {
        val paths = arguments.paths
        // Both at once is refused before the empty-list check, so paths = [] with cancel is
        // reported as giving both.
        if (paths != null && arguments.cancel) {
            throw newToolError(
                "tool \"$name\" takes either paths or cancel: true, and this call gives both; drop one of them"
            )
        }
        return when {
            // Neither paths nor cancel is an error; cancel alone becomes Cancel.
            paths == null -> if (arguments.cancel) Cancel else throw newToolError(
                "tool \"$name\" needs either paths or cancel: true, and this call gives neither"
            )
            paths.isEmpty() -> throw newToolError(
                "the paths argument of tool \"$name\" is empty; give at least one path, or cancel: true"
            )
            else -> ChooserList(paths.map(::toPath))
        }
    }

    /** A path string becomes a [Path], and only an absolute one is accepted. */
    private fun toPath(text: String): Path {
        val path = try {
            Path.of(text)
        } catch (failure: InvalidPathException) {
            throw newToolError(
                "the path \"$text\" of tool \"$name\" is not a path this system accepts: ${failure.reason}"
            )
        }
        // A relative path would resolve against the working directory, which a caller rarely
        // means, so only absolute paths pass.
        if (!path.isAbsolute) {
            throw newToolError(
                "the path \"$text\" of tool \"$name\" is relative, and nothing says what it is relative to: " +
                    "the instance's working directory is $workingDirectory, which is rarely what a caller means; " +
                    "give an absolute path"
            )
        }
        return path
    }

    private fun checkCaption(caption: String?): String? {
        // An empty or whitespace caption is refused, while a null one falls back to the generated
        // caption.
        if (caption != null && caption.isBlank()) {
            throw newToolError(
                "the caption of tool \"$name\" is blank, and a caption shows its text; give the words to show, " +
                    "or leave caption out for one that names the file"
            )
        }
        return caption
    }

    private fun checkCaptionMs(captionMs: Long) {
        // Zero and negative durations are refused; a caption shows for at least 1 ms.
        if (captionMs <= 0L) {
            throw newToolError(
                "the captionMs $captionMs of tool \"$name\" is not above 0; a caption shows for 1 ms or more"
            )
        }
    }

    /**
     * Builds the chooser's answer from the chooser the gate found and the selection the call made:
     * only an [ChooserKind.OPEN_MULTIPLE] chooser takes more than one path, and each path must suit
     * the kind of chooser it answers.
     */
    private fun buildAnswer(selection: SettleAction, request: ChooserRequest): ChooserOutcome =
        when (selection) {
            is Cancel -> ChooserOutcome.Cancelled
            is ChooserList -> {
                val kind = request.kind
                val multiple = kind == ChooserKind.OPEN_MULTIPLE
                // Only OPEN_MULTIPLE takes more than one path; the count is checked before any
                // path touches the disk.
                if (!multiple && selection.items.size > 1) {
                    throw newToolError(
                        "the ${kind.name} chooser \"${request.title}\" takes one path, " +
                            "and this call gives ${selection.items.size}; " +
                            "only an OPEN_MULTIPLE chooser takes more"
                    )
                }
                for (path in selection.items) checkPathKind(path, kind, request.title)
                ChooserOutcome.Paths(selection.items.map(Path::toFile))
            }
        }

    /**
     * Rejects a path its chooser kind cannot accept: open choosers need an existing file, a
     * directory chooser an existing directory, and a save chooser a non-directory whose parent
     * directory exists. Missing paths are reported as NOT_FOUND with the nearest existing ancestor.
     */
    private fun checkPathKind(path: Path, kind: ChooserKind, title: String) {
        when (kind) {
            ChooserKind.OPEN, ChooserKind.OPEN_MULTIPLE -> when {
                // For open choosers a directory is reported as such before the existence check, so
                // an existing directory never reads as a missing file.
                Files.isDirectory(path) -> throw newToolError(
                    "the path \"$path\" is a directory, " +
                        "and the ${kind.name} chooser \"$title\" asks for a file"
                )
                !Files.exists(path) -> throw missingPathError(path, "file", kind, title)
            }
            ChooserKind.DIRECTORY -> when {
                Files.isRegularFile(path) -> throw newToolError(
                    "the path \"$path\" is a file, " +
                        "and the ${kind.name} chooser \"$title\" asks for a directory"
                )
                !Files.exists(path) -> throw missingPathError(path, "directory", kind, title)
            }
            ChooserKind.SAVE -> when {
                Files.isDirectory(path) -> throw newToolError(
                    "the path \"$path\" is a directory, and the ${kind.name} chooser \"$title\" " +
                        "asks for a file to write"
                )
                else -> path.parent?.let { parent ->
                    if (!Files.isDirectory(parent)) {
                        throw DetailedException(
                            message = "the directory \"$parent\" of the path \"$path\" does not exist, " +
                                "and the ${kind.name} chooser \"$title\" can only save into one that does",
                            details = JsonEncoder.encode(NotFound(what = parent.toString(), nearest = existingAncestors(parent))),
                        )
                    }
                }
            }
        }
    }

    /** A path missing from the disk, reported with the nearest ancestor that is there. */
    private fun missingPathError(path: Path, what: String, kind: ChooserKind, title: String) = DetailedException(
        message = "no $what exists at \"$path\", and the ${kind.name} chooser \"$title\" " +
            "can only return one that does",
        details = JsonEncoder.encode(NotFound(what = path.toString(), nearest = existingAncestors(path))),
    )

    /** The closest ancestor of a missing path that does exist, one or none. */
    private fun existingAncestors(missing: Path): List<String> =
        generateSequence(missing.parent, Path::getParent)
            .firstOrNull(Files::exists)
            ?.let { listOf(it.toString()) }
            ?: emptyList()

    /**
     * Stops listening and describes what changed: the windows added and removed, a blocking
     * window the answering opened, and the chooser that blocks now, if any.
     */
    private fun snapshotWindows(windowWatcher: WindowWatcher): WindowsChanged {
        // Listening stops first, so windows that open while the report is built are left out of
        // it.
        windowWatcher.stopWatching()
        val trigger = modalGate.describeBlocker()
        val modalWindow = (trigger as? ModalWindowTrigger)?.window
        val answered = (trigger as? ChooserTrigger)?.request
        return build(
            service = windowService,
            opened = windowWatcher.currentAdded(),
            describe = windowService::infoOf,
            closed = windowWatcher.currentRemoved().map(windowService::infoOf),
            blockedWindow = modalWindow?.takeIf { windowWatcher.containsWindow(it) },
            chooser = answered?.toChooserInfo(),
            modalWindow = modalGate.activeWindow(),
            clipped = openedWindows(),
        )
    }

    /**
     * Runs [block] on the application thread through [timeoutRunner]; an illegal state there means
     * no chooser is pending, and a bound that runs out first is reported as an error.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> runOnUi(onTimeout: (T) -> Unit = {}, block: () -> T): T =
        timeoutRunner.run(
            CallTimeLeft.INSTANCE,
            onRejected = ::abortOnIllegalState,
            onDirect = ::timeoutError,
            onLate = { late -> onTimeout(late as T) },
            work = block,
        ) as T

    /** Stops the window watcher of a delivered answer. */
    private fun closeAnswer(delivered: DeliveredAnswer) {
        delivered.answer.stopWatching()
    }
}

/** An illegal state on the application thread means no chooser is pending. */
private fun abortOnIllegalState(failure: IllegalStateException): Nothing =
    throw NoPendingChooserResponse.noPendingFileChooser()

private fun timeoutError(): Nothing {
    throw newToolError(
        "the call's bound ran out before the application thread ran the work of " +
        "tool \"ui_answer_file_chooser\", being busy or stuck; ui_list_windows tells whether the chooser " +
        "is still pending"
    )
}
