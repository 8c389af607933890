/*
 * Closes a window the way its close box would and reports the result. The first perform picks the
 * window by id or takes the focused one. If sceneResolver has a context, it clicks a visible
 * title-bar close or a dialog's cancel button; otherwise it fires a WINDOW_CLOSE_REQUEST event. It
 * then reads isShowing to set closed and, for a dialog left open, a reason. The second perform
 * carries only a given window change, and the third copies a settle outcome onto a result built by
 * either.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiCloseWindowArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiCloseWindowResult
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.control.ButtonBar
import javafx.scene.control.ButtonType
import javafx.scene.control.DialogPane
import javafx.stage.Window
import javafx.stage.WindowEvent

class UiCloseWindowHandler(
    val windowLookup: WindowService,
    private val appSupplier: () -> CallWindowWatch,
    private val permissions: ModalBlockedChecker,
    override val paceSource: KeyCombinationParser,
    override val executor: ActionRunner,
    private val sceneResolver: VideoSessionRegistry,
) : ActingAction<UiCloseWindowArguments, UiCloseWindowResult> {
    override val name = "ui_close_window"

    override val sessionFactory: () -> CallWindowWatch get() = appSupplier

    override val isDestructive = true

    override val description: String =
        "Requests a window's close as its close box does, so unsaved-changes handling runs. " +
        "Also dismisses a modal dialog without pressing its buttons; there is no separate dismiss tool. " +
        "A dialog with no close handler closes only if it has one button or a cancel button; " +
        "otherwise closed is false and reason names its buttons. " +
        "A request whose handler waits under a window it opened answers once the window shows rather than when it closes, with windows.blockedOn set. " +
        "Then waits up to 2000 ms for the app to go idle, and answers idle, the windows " +
        "showing, and openedWindowTree for a window it opened; an alert's entry carries its message, up to " +
        "500 characters"

    override fun perform(argument: UiCloseWindowArguments, watch: CallWindowWatch): UiCloseWindowResult {
        val window = windowLookup.findByIdOrFocused(argument.window)
        permissions.guard(window, ChooserStep.ACT)
        // Taken before the request, so the result keeps the window's id and kind even after the
        // window has gone.
        val info = windowLookup.infoOf(window)
        // A real click is tried only while sceneResolver.context is non-null. Otherwise, or with no
        // clickable target or no screen bounds, the close request is fired as an event.
        val target = if (sceneResolver.context != null) findCloseButton(window) else null
        val bounds = target?.screenBounds()
        // A target in a window with no screen bounds also falls back to the event.
        if (target != null && bounds != null) {
            paceSource.click(target, Point2D(bounds.centerX, bounds.centerY))
        } else {
            window.fireEvent(WindowEvent(window, WindowEvent.WINDOW_CLOSE_REQUEST))
        }
        // Read as soon as the click or event returns, so a close that happens later counts as not
        // closed.
        val closed = !window.isShowing
        // A window whose root is not a DialogPane gets a null reason even when closed is false.
        val reason = if (closed) null else describeCloseBlock(window)
        return UiCloseWindowResult(
            closed = closed,
            window = windowLookup.infoOf(window).copy(window = info.window, kind = info.kind),
            reason = reason,
            windows = watch.collectResult(),
        )
    }

    /**
     * Built from a window change rather than a finished close, so closed, window and reason are
     * all null.
     */
    override fun perform(arguments: UiCloseWindowArguments, changed: WindowsChanged): UiCloseWindowResult =
        UiCloseWindowResult(closed = null, window = null, reason = null, windows = changed)

    /**
     * Only the four settle fields change; closed, window and reason keep their earlier values.
     */
    override fun perform(
        result: UiCloseWindowResult,
        outcome: SettleOutcome,
    ): UiCloseWindowResult = result.copy(
        windows = outcome.windows,
        idle = outcome.idle,
        pending = outcome.pending,
        openedWindowTree = outcome.openedWindowTree,
    )

    /**
     * A visible, enabled title-bar close found by CSS id under the scene root wins. Otherwise only
     * a DialogPane root is searched, for its cancel button. Null makes the caller fire an event.
     */
    private fun findCloseButton(window: Window): Node? {
        val root = window.scene?.root ?: return null
        val titleBarClose = root.lookup("#title-bar")?.lookup("#window-close")
        if (titleBarClose != null && titleBarClose.isVisible && !titleBarClose.isDisabled) {
            return titleBarClose
        }
        val pane = root as? DialogPane ?: return null
        val cancel = findCancelButton(pane) ?: return null
        val button = pane.lookupButton(cancel)
        return button?.takeIf { it.isVisible && !it.isDisabled }
    }

    /**
     * The first CANCEL_CLOSE type is preferred; failing that, the last type whose data reports
     * isCancelButton is used, else null.
     */
    private fun findCancelButton(pane: DialogPane): ButtonType? {
        val types = pane.buttonTypes
        return types.firstOrNull { it.buttonData == ButtonBar.ButtonData.CANCEL_CLOSE }
            ?: types.lastOrNull { it.buttonData?.isCancelButton == true }
    }

    /**
     * Example: button types with texts OK and Apply end the message with: its buttons are "OK",
     * "Apply".
     */
    private fun describeCloseBlock(window: Window): String? {
        val pane = window.scene?.root as? DialogPane ?: return null
        val buttons = pane.buttonTypes
        if (buttons.isEmpty()) return "it has no buttons, so its close box does nothing"
        return "none of its buttons cancels it, so its close box does nothing; its buttons are " +
            buttons.joinToString { "\"${it.text}\"" }
    }

    companion object
}
