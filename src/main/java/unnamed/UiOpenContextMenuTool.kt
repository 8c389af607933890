/*
 * Opens the context menu of a resolved JavaFX target and answers that menu's items. The main
 * perform first resolves the address and rejects anchors that cannot have a menu. It then
 * re-resolves if a scroll was needed, turns the optional x and y into a screen point, checks the
 * node there and moves the mouse onto it. tryOpenMenu then tries three openings in a fixed order,
 * stopping at the first one that leaves a new showing ContextMenu owned by the target's window.
 * The other two perform overloads build the result from a window change alone, or overlay a settle
 * outcome on a result already built.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.failure.NotActionable
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.ContextMenuTrigger
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiOpenContextMenuArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiOpenContextMenuResult
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.ContextMenu
import javafx.scene.input.ContextMenuEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.input.PickResult
import javafx.stage.Window

/**
 * popupsSource is the only source scanned for menus. mouseDriver both moves and clicks, and is
 * also exposed as paceSource. rootSupplier and idleWaiter are exposed as sessionFactory and
 * executor.
 */
class UiOpenContextMenuTool(
    private val session: WindowService,
    private val popupsSource: () -> List<Window>,
    private val rootSupplier: () -> CallWindowWatch,
    private val resolver: AddressResolver,
    private val picker: ActionabilityChecker,
    private val mouseDriver: KeyCombinationParser,
    private val idleWaiter: ActionRunner,
    private val targetChooser: DiagramScroller,
) : ActingAction<UiOpenContextMenuArguments, UiOpenContextMenuResult> {

    override val name = "ui_open_context_menu"
    override val isDestructive = true
    override val settleDelay = 1
    override val isGated = true
    override val sessionFactory: () -> CallWindowWatch = rootSupplier
    override val paceSource: KeyCombinationParser = mouseDriver
    override val executor: ActionRunner = idleWaiter

    override val description =
        "Opens a control's context menu and answers its items with their ids, as ui_list_menus " +
            "does, for ui_invoke_action. Tries a ContextMenuEvent, then a secondary click, then a " +
            "secondary press; openedBy says which worked. A diagram element whose click point the " +
            "pane does not show is scrolled into view first, as diagram_scroll_to does, and " +
            "scrolledIntoView says so. A control without a context menu answers opened false. An " +
            "item leaves out the defaults that ui_list_menus leaves out. Then waits up to " +
            "2000 ms for the app to go idle, and answers idle, the windows " +
            "showing, and openedWindowTree for a window it opened; an alert's entry carries its " +
            "message, up to 500 characters"

    /**
     * Returns false when the address has no selector, whatever else it holds.
     */
    override fun hasTarget(arguments: UiOpenContextMenuArguments) = arguments.target.selector != null

    override fun perform(
        arguments: UiOpenContextMenuArguments,
        watch: CallWindowWatch,
    ): UiOpenContextMenuResult {
        // The anchor is checked before any pointer work, so menu items and text-editor positions
        // fail without moving the mouse.
        val candidate = resolver.resolve(arguments.target, ChooserStep.ACT)
        refuseIfNoMenu(candidate.anchor, candidate.label)
        val point = pointFrom(arguments)
        // Scrolling is considered only without an explicit point; when x and y are given,
        // needsScrollFor is not called and scrolled stays false.
        val scrolled = point == null && targetChooser.needsScrollFor(candidate, arguments.target)
        val target =
            if (scrolled) resolver.resolve(arguments.target, ChooserStep.ACT) else candidate
        val hit = target.node
        // Always a screen point: the target's center when no x/y is given, otherwise the local
        // point converted to screen coordinates.
        val candidatePoint = resolvePoint(target, point)
        picker.check(hit, candidatePoint, ActionabilityChecker.nonEditableChecks)
        // findHit may name a node nested under hit at that point; when it answers null, hit itself
        // receives the click and the synthetic press.
        val clicked = picker.findHit(hit, candidatePoint) ?: hit
        // The guard is created from clicked before moveTo and verified afterwards at the same
        // point. When create returns null, nothing is verified.
        val guard = RowPressGuard.create(clicked)
        mouseDriver.moveTo(hit, candidatePoint)
        guard?.verifyPressTarget(clicked, candidatePoint, "open a context menu on")

        val window = target.window
        // The snapshot must be taken before the first attempt, so a menu that was already showing
        // is not taken for one this call opened. For example, with menu A already showing, before
        // is {A}. If an attempt leaves {A, B} showing, B is the answer.
        val before = showingMenusOf(window)
        val binding = tryOpenMenu(hit, clicked, candidatePoint, window, before)
        // With no menu found, items is empty and opened is false, but owner and windows are still
        // filled in.
        val items = binding?.let { MenuSourceCollector.toMenuItemInfos(it.menu.items) } ?: emptyList()
        return UiOpenContextMenuResult(
            opened = binding != null,
            openedBy = binding?.trigger,
            items = items,
            owner = target.label,
            scrolledIntoView = scrolled.trueOrNull(),
            windows = watch.collectResult(),
        )
    }

    /**
     * Builds a result that holds only windows; every other field keeps the result's constructor
     * defaults.
     */
    override fun perform(
        arguments: UiOpenContextMenuArguments,
        changed: WindowsChanged,
    ) = UiOpenContextMenuResult(windows = changed)

    /**
     * Keeps opened, openedBy, items, owner and scrolledIntoView from the first result, and takes
     * windows, idle, pending and openedWindowTree from the settle outcome.
     */
    override fun perform(
        result: UiOpenContextMenuResult,
        outcome: SettleOutcome,
    ) = result.copy(
        windows = outcome.windows,
        idle = outcome.idle,
        pending = outcome.pending,
        openedWindowTree = outcome.openedWindowTree,
    )

    /**
     * The attempts run in order: context-menu event, secondary click, synthetic secondary press.
     * Each attempt is checked right after it is made, and the first new menu ends the sequence, so
     * later attempts never run once one succeeds. The answer is null when none of the three shows
     * a new menu.
     */
    private fun tryOpenMenu(
        hit: Node,
        clicked: Node,
        point: Point2D,
        window: Window,
        before: Set<ContextMenu>,
    ): ContextMenuBinding? {
        // For an HtmlLabel, whose control holds the context menu, the event goes to the label
        // instead of the clicked node inside it.
        fireContextMenuEvent(menuAnchorNode(hit, clicked), point)
        // Node.fireEvent dispatches synchronously, so a menu that a handler shows during dispatch
        // is already visible to this check.
        findNewMenu(window, before)?.let { return ContextMenuBinding(it, ContextMenuTrigger.CONTEXT_MENU_EVENT) }

        mouseDriver.click(clicked, point, MouseButton.SECONDARY)
        findNewMenu(window, before)?.let { return ContextMenuBinding(it, ContextMenuTrigger.SECONDARY_CLICK) }

        firePressSecondary(clicked, point)
        findNewMenu(window, before)?.let { return ContextMenuBinding(it, ContextMenuTrigger.SECONDARY_PRESS) }
        return null
    }

    /**
     * Owner matching is by identity, so menus owned by any other window, including other popups,
     * are ignored even when they are showing.
     */
    private fun showingMenusOf(window: Window): Set<ContextMenu> =
        popupsSource().filterIsInstance<ContextMenu>()
            .filter { it.isShowing && it.ownerWindow === window }
            .toSet()

    /**
     * When several new menus show at once, the first in popupsSource order wins.
     */
    private fun findNewMenu(window: Window, before: Set<ContextMenu>): ContextMenu? =
        showingMenusOf(window).firstOrNull { it !in before }

    /**
     * Any hit that is not an HtmlLabel gets the event on clicked, the same node the two later
     * attempts use.
     */
    private fun menuAnchorNode(hit: Node, clicked: Node): Node =
        (hit as? HtmlLabel) ?: clicked

    /**
     * ContextMenuEvent takes scene coordinates first, then screen coordinates. The event is marked
     * as mouse-triggered, not keyboard-triggered, and its pick result names the node itself.
     */
    private fun fireContextMenuEvent(node: Node, point: Point2D) {
        val scene = toScenePoint(node, point)
        val pickResult = PickResult(node, scene.x, scene.y)
        node.fireEvent(ContextMenuEvent(ContextMenuEvent.CONTEXT_MENU_REQUESTED, scene.x, scene.y, point.x, point.y, false, pickResult))
    }

    /**
     * Flags, in order: no modifier keys, primary and middle up, secondary down, not synthesized,
     * not a popup trigger, still since press. The click count is 1.
     */
    private fun firePressSecondary(node: Node, point: Point2D) {
        val scene = toScenePoint(node, point)
        val pickResult = PickResult(node, scene.x, scene.y)
        node.fireEvent(
            MouseEvent(
                MouseEvent.MOUSE_PRESSED, scene.x, scene.y, point.x, point.y,
                MouseButton.SECONDARY, 1,
                false, false, false, false, false, false, true, false, false, true,
                pickResult,
            ),
        )
    }

    /**
     * Fails first when the node has dropped out of a showing window since it was resolved. That
     * failure carries a NotActionable detail with check IN_SHOWING_SCENE, so the caller can retry
     * the call.
     */
    private fun toScenePoint(node: Node, point: Point2D): Point2D {
        val window = node.scene?.window
        if (window == null || !window.isShowing) {
            throw DetailedException(
                message = "cannot open a context menu on ${describeNode(node)}: it left the window " +
                    "before the press, as a cell does that its list, table or tree re-renders; " +
                    "calling the tool again finds the cell anew",
                details = JsonEncoder.encode(
                    NotActionable.serializer(),
                    NotActionable(
                        check = "IN_SHOWING_SCENE",
                        path = NodeIdentity(node).reference(),
                        detail = "in a showing window when the target was found, and in none at the press",
                    ),
                ),
            )
        }
        // The screen point reaches scene coordinates by passing through the node's local
        // coordinates.
        val localPoint = node.screenToLocal(point)
            ?: throw IllegalStateException(
                "cannot open a context menu on ${describeNode(node)}: its transform cannot be " +
                    "inverted, so the screen point $point cannot be converted to its coordinates",
            )
        return node.localToScene(localPoint)
    }

    /**
     * A blank or null id gives just "the <class name>"; an id such as save gives "the <class name>
     * #save".
     */
    private fun describeNode(node: Node): String =
        if (node.id.isNullOrBlank()) "the ${ClassNames.nameOf(node.javaClass)}"
        else "the ${ClassNames.nameOf(node.javaClass)} #${node.id}"

    /**
     * Only MenuItemAnchor and RecordAnchor are refused; every other anchor passes through
     * unchanged. The editor hint is the label with each # removed and then trimmed.
     */
    private fun refuseIfNoMenu(anchor: ChooserCommand, label: String) {
        when (anchor) {
            is MenuItemAnchor -> throw newToolError(
                "\"$label\" names a menu item, which has no context menu of its own",
            )
            is RecordAnchor -> throw newToolError(
                "the target of tool \"$name\" names a position in the text editor \"$label\", " +
                    "which has no context menu of its own; name the editor, as " +
                    "${toJson(label.replace("#", "").trim())}, to open its context menu",
            )
            else -> {}
        }
    }

    /**
     * Model and web-view anchors reject an explicit point, because their resolver chooses it.
     * Every other anchor takes the point as local coordinates.
     */
    private fun resolvePoint(target: ClickTarget, point: Point2D?): Point2D {
        if (point == null) return target.center
        val anchor = target.anchor
        if (anchor !is ModelAnchor && anchor !is WebViewAnchor) {
            return toScreenPoint(target, point)
        }
        val named = toJson(target.label.replace("#", "").trim())
        throw newToolError(
            "tool \"$name\" takes x and y for a node, and \"${target.label}\" names " +
                "${describeTarget(anchor)}, whose point the resolver chooses; drop x and y, " +
                "or name the ${anchor.targetKindName()} itself as $named to open a context " +
                "menu at a point of it",
        )
    }

    /**
     * The point is tested against layoutBounds in the node's own coordinates. For bounds 0..120 by
     * 0..30, a point of (130, 10) is refused before any conversion. localToScreen gives null once
     * the node is no longer in a window, and that becomes a tool error.
     */
    private fun toScreenPoint(target: ClickTarget, point: Point2D): Point2D {
        val node = target.node
        val bounds = node.layoutBounds
        if (!bounds.contains(point)) {
            throw newToolError(
                "the point $point lies outside \"${target.label}\", which spans " +
                    "x from ${bounds.minX} to ${bounds.maxX} and y from ${bounds.minY} to " +
                    "${bounds.maxY} in its own coordinates; x and y are measured from its top left",
            )
        }
        return node.localToScreen(point)
            ?: throw newToolError(
                "\"${target.label}\" was found and left the screen before the point " +
                    "$point could be converted to screen coordinates",
            )
    }

    /**
     * A ModelAnchor yields its element kind, lowercased, and its name. Any anchor that is neither
     * model nor web view falls back to "a node".
     */
    private fun describeTarget(anchor: ChooserCommand): String {
        if (anchor is ModelAnchor) {
            val kind = anchor.target.element.name.lowercase()
            return "the $kind \"${anchor.target.name}\" of a diagram"
        }
        if (anchor is WebViewAnchor) return "an element of a web view's document"
        return "a node"
    }

    /**
     * Everything other than ModelAnchor reports "web view". This is correct here only because
     * resolvePoint calls it just for model and web-view anchors.
     */
    private fun ChooserCommand.targetKindName(): String = when (this) {
        is ModelAnchor -> "diagram pane"
        else -> "web view"
    }

    /**
     * x and y must come together. For example, x = 5 with y = null is refused as "gives only x".
     * When both are null, the answer is null, which selects the center.
     */
    private fun pointFrom(arguments: UiOpenContextMenuArguments): Point2D? {
        val x = arguments.x
        val y = arguments.y
        if ((x == null) != (y == null)) {
            throw newToolError(
                "tool \"$name\" takes x and y together, and this call gives only " +
                    "${if (x == null) "y" else "x"}; give both, in the target's own " +
                    "coordinates, or neither for the target's center",
            )
        }
        return if (x == null || y == null) null else Point2D(x, y)
    }

    companion object
}
