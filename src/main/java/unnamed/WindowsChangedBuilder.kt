package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.screen.window.BlockedOnInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import javafx.stage.Window

/**
 * Build the [WindowsChanged] of a call: [opened] described by [describe], [closed] as given,
 * what the action waits on ([chooser] first, else [blockedWindow]), the showing windows by
 * label, the topmost modal [modalWindow] with its entry where [opened] does not list it, and
 * [clipped].
 */
fun build(
    service: WindowService,
    opened: List<Window>,
    describe: (Window) -> WindowInfo,
    closed: List<WindowInfo>,
    blockedWindow: Window?,
    chooser: ChooserInfo?,
    modalWindow: Window?,
    clipped: List<WindowInfo>?,
): WindowsChanged {
    val blockedOn =
        when {
            // A chooser outranks a blocked window, so blockedOn never names both.
            chooser != null -> BlockedOnInfo(chooser = chooser)
            blockedWindow != null ->
                BlockedOnInfo(
                    window = service.labelOf(service.infoOf(blockedWindow)),
                    entry = findWindowInfo(service, opened, blockedWindow),
                )
            else -> null
        }
    return WindowsChanged(
        opened = opened.map(describe),
        closed = closed,
        blockedOn = blockedOn,
        showing = service.showingWindows().map { service.labelOf(service.infoOf(it)) },
        modalInTheWay = modalWindow?.let { service.labelOf(service.infoOf(it)) },
        modalInTheWayEntry = modalWindow?.let { findWindowInfo(service, opened, it) },
        clipped = clipped,
    )
}

/**
 * Identity, not equals, decides membership, so only the very window object counts as listed.
 */
private fun containsWindow(list: List<Window>, window: Window): Boolean = list.any { it === window }

/** The window's full entry, or null where opened lists it already. */
private fun findWindowInfo(service: WindowService, opened: List<Window>, window: Window): WindowInfo? =
    if (containsWindow(opened, window)) null else service.infoOf(window)
