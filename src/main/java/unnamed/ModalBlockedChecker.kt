package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.ModalBlocked
import javafx.stage.Modality
import javafx.stage.PopupWindow
import javafx.stage.Stage
import javafx.stage.Window

/**
 * Decides what, if anything, blocks the screen: a pending file-chooser request, or a modal window.
 *
 * [guard] either lets the action proceed or throws, naming the thing in the way.
 */
public class ModalBlockedChecker(
    private val windowService: WindowService,
    private val pendingChooser: () -> ChooserRequest?,
) {

    /**
     * The finder reads the showing windows anew each time through the reference.
     */
    private val finder = ModalWindowFinder(ShowingWindowsReference(windowService))

    /**
     * Throws when a pending chooser or a modal window stands in the way of the act behind [step].
     *
     * [window] is the window the act aims at, or null when it aims at none.
     */
    public fun guard(window: Window?, step: ChooserStep) {
        val chooser = pendingChooser()
        when (step) {
            // Answering needs a pending chooser; the modal check is skipped for it.
            ChooserStep.ANSWER_CHOOSER -> {
                // Returning here means answering is never refused because of a modal window.
                if (chooser == null) throw NoPendingChooserResponse.noPendingFileChooser()
                return
            }

            ChooserStep.ACT -> {
                if (chooser != null) throw buildChooserError(chooser)
            }

            // Reading goes ahead with a chooser on screen; the modal check below still applies.
            ChooserStep.READ -> Unit
        }
        // With no chooser in the way, READ and ACT both fall through to the modal window check.
        findBlockingWindow(window)?.let { blocker -> throw buildModalError(blocker) }
    }

    /**
     * What, when anything, is in the way of the screen.
     *
     * A pending chooser is reported before any modal window.
     */
    public fun describeBlocker(): ViewChange? {
        // Checked first, so a chooser always wins over a modal window.
        val chooser = currentPendingChooser()
        if (chooser != null) return ChooserTrigger(chooser)

        return activeWindow()?.let { window -> ModalWindowTrigger(window) }
    }

    /** The chooser waiting for an answer, or null. */
    public fun currentPendingChooser(): ChooserRequest? = pendingChooser()

    /** The window currently presented modal, or null. */
    public fun activeWindow(): Window? = finder.findTopModalWindow()

    private fun findBlockingWindow(window: Window?): Window? {
        // Modal windows are tested in the showing order; the last one that blocks the target is
        // reported, which is the one shown latest.
        val showing = windowService.showingWindows()
        val modals = showing.filter { windowService.modalityOf(it) != Modality.NONE }
        return modals.indices.lastOrNull { index ->
            val modal = modals[index]
            // Identity search, so a window equal to another but distinct is not confused with it.
            val modalZ = showing.indexOfFirst { showingWindow -> showingWindow === modal }
            // Windows after the modal one in the showing list count as above it.
            val higher = showing.subList(modalZ + 1, showing.size)
            // Only this modal window and those shown after it are passed on, so a target owned by
            // any of them is left alone.
            blocksWindow(modal, window, modals.subList(index, modals.size), higher)
        }?.let(modals::get)
    }

    private fun blocksWindow(
        modal: Window,
        window: Window?,
        modalWindows: List<Window>,
        windowsAbove: List<Window>,
    ): Boolean {
        // With no target, any modal window blocks.
        if (window == null) return windowService.modalityOf(modal) != Modality.NONE
        // The target is this modal window or one shown after it, or is owned by one of them.
        if (ownsAnyOf(window, modalWindows)) return false
        return when (windowService.modalityOf(modal)) {
            Modality.NONE -> false
            // Blocks only when the target is a strict owner of the modal window; drop(1) skips the
            // modal window itself.
            Modality.WINDOW_MODAL -> isOwnedBy(modal, window)
            // A window above the modal one in the Z order is not blocked by it.
            Modality.APPLICATION_MODAL -> !windowsAbove.any { above -> above === window }
        }
    }

    private fun buildModalError(modal: Window): DetailedException {
        val info = windowService.infoOf(modal)
        // When the window has no id, the label is left out of the message.
        val idLabel = info.window?.let { id -> " (id \"$id\")" } ?: ""
        val message =
            "a modal dialog is in the way: ${windowService.describeInfo(info)}$idLabel — act on that window, or close it, before aiming at a window it blocks; a modal window shown after it can block it in turn, and then has to close first"
        val details = ModalBlocked(window = info, chooser = null)
        // The structured details go along with the message as encoded JSON of ModalBlocked.
        return DetailedException(message, JsonEncoder.encode(ModalBlocked.serializer(), details))
    }

    private fun buildChooserError(chooser: ChooserRequest): DetailedException {
        val message =
            "a file chooser is in the way: the ${chooser.kind.name} chooser \"${chooser.title}\" is waiting for an answer — answer it with ui_answer_file_chooser before aiming anywhere"
        val details = ModalBlocked(window = null, chooser = chooser.toChooserInfo())
        return DetailedException(message, JsonEncoder.encode(ModalBlocked.serializer(), details))
    }

    /**
     * The chain starts at the window itself, so a target that is one of the candidates counts too.
     */
    private fun ownsAnyOf(window: Window, candidates: List<Window>): Boolean = window.ownerChain().any { ancestor -> candidates.any { candidate -> candidate === ancestor } }

    private fun isOwnedBy(window: Window, owner: Window): Boolean = window.ownerChain().drop(1).any { ancestor -> ancestor === owner }

    /**
     * Walks owners until a window has none or is neither a popup nor a stage.
     */
    private fun Window.ownerChain() = generateSequence<Window>(this) { current -> current.ownerOf() }

    private fun Window.ownerOf(): Window? {
        return when (this) {
            is PopupWindow -> ownerWindow
            is Stage -> owner
            else -> null
        }
    }

    companion object
}
