/*
 * Carries out a click for a tool call through the three perform overloads of ActingAction. The
 * watch overload runs the click. The WindowsChanged overload answers a click whose handler blocked
 * under a window it opened. The SettleOutcome overload folds the settled state into an earlier
 * result. The click path parses the arguments into a ClickPlan, resolves the address, scrolls a
 * diagram element into view and resolves again when needed, then picks and checks a screen point.
 * It then clicks the node found at that point through paceSource and reads the selection state
 * back from the resolved anchor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import com.alravia.dbschema.ai.mcp.puppet.action.input.keyboard.Modifier
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.ClickButton
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiClickArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiClickResult

import java.util.Locale

import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.control.Cell
import javafx.scene.control.CheckBox
import javafx.scene.control.TableCell
import javafx.scene.control.ToggleButton
import javafx.scene.control.TreeTableCell

import software.coley.bentofx.control.Header

/**
 * The ui_click tool: clicks what an [com.alravia.dbschema.ai.mcp.puppet.screen.address.Address] names and
 * reports the point clicked, the target's selection state and the windows showing.
 */
class UiClickTool(
    private val windowService: WindowService,
    override val sessionFactory: () -> CallWindowWatch,
    private val resolver: AddressResolver,
    private val actionability: ActionabilityChecker,
    override val paceSource: KeyCombinationParser,
    override val executor: ActionRunner,
    private val scroller: DiagramScroller,
) : ActingAction<UiClickArguments, UiClickResult> {

    override val name: String = "ui_click"

    override val isDestructive: Boolean = true

    override val settleDelay: Int = 1

    override val description: String =
        "Clicks what an address names: a node, a cell, a tab or column header, a docked pane's tab, a web " +
        "element or a diagram element. Clicks the center, a titled pane on its title bar, a split button " +
        "beside its arrow, or x/y. A covered, hidden, disabled or clipped target is NOT_ACTIONABLE, naming " +
        "the failed check. A diagram element whose click point the pane does not show is scrolled into view " +
        "first, as diagram_scroll_to does, and scrolledIntoView says so. A click whose handler waits under a " +
        "window it opened answers once the window shows rather than when it closes, with windows.blockedOn " +
        "set. Menu items are refused: use ui_invoke_action. Then waits up to 2000 ms for the app to " +
        "go idle, and answers idle, the windows showing, and openedWindowTree for a window it opened; an " +
        "alert's entry carries its message, up to 500 characters"

    override fun perform(arguments: UiClickArguments, watch: CallWindowWatch): UiClickResult = click(arguments, watch)

    override fun perform(
        arguments: UiClickArguments,
        changed: WindowsChanged,
    ): UiClickResult = blockedResult(arguments, changed)

    override fun perform(
        result: UiClickResult,
        outcome: SettleOutcome,
    ): UiClickResult = withSettleState(result, outcome)

    /**
     * Answers true only for an address that carries a diagram part; every other address answers
     * false.
     */
    override fun hasTarget(arguments: UiClickArguments): Boolean = arguments.target.diagram != null

    private fun click(
        arguments: UiClickArguments,
        watch: CallWindowWatch,
    ): UiClickResult {
        // Parsing comes first, so a bad clickCount or a lone x or y fails before anything is
        // resolved or scrolled.
        val plan = parseClick(arguments)
        // A diagram element whose click point the pane does not show is scrolled into view first,
        // as diagram_scroll_to does. The scroll invalidates the geometry this call resolved, so
        // only a scrolled call re-resolves.
        val resolvedOnce = resolveTarget(arguments.target)
        // Scrolling is considered only when no x and y were given; with an explicit point, no
        // scroll takes place.
        val scrolledIntoView = plan.point == null && scroller.needsScrollFor(resolvedOnce, arguments.target)
        val target = if (scrolledIntoView) resolveTarget(arguments.target) else resolvedOnce
        // The node whose visibility is checked is the resolved node, which can differ from the
        // node that finally receives the click.
        val visibility = target.node
        val point = pickClickPoint(target, plan.point)
        // Every non-editable check except STABLE runs here at the chosen point; stability was
        // already checked inside resolveTarget at the target's center.
        actionability.check(visibility, point, unstableEvents)
        // The node that receives the click is the one found at the click point.
        val clickTarget = target.findNodeAt(point, actionability)
        // Any exception raised while delivering the click is rethrown as the value of toAppError.
        try {
            paceSource.click(
                clickTarget,
                point,
                plan.button.button,
                plan.clickCount,
                plan.modifiers,
            )
        } catch (e: Exception) {
            throw e.toAppError()
        }
        // The selection state is read after the click, so a checkbox that was off reads true here
        // once the click toggles it.
        return UiClickResult(
            clicked = target.label,
            at = ScreenPoint(point.x, point.y),
            selected = selectionState(target.anchor),
            scrolledIntoView = scrolledIntoView.trueOrNull(),
            windows = watch.collectResult(),
        )
    }

    /**
     * A blocked click has no point or selection to report, so only the changed windows are filled
     * in.
     */
    private fun blockedResult(arguments: UiClickArguments, changed: WindowsChanged):
            UiClickResult = UiClickResult(clicked = null, at = null, selected = null, windows = changed)

    /**
     * The copy keeps clicked, at, selected and scrolledIntoView from the click and replaces
     * windows, idle, pending and openedWindowTree with the settled values.
     */
    private fun withSettleState(result: UiClickResult, settled: SettleOutcome):
            UiClickResult =
        result.copy(
            windows = settled.windows,
            idle = settled.idle,
            pending = settled.pending,
            openedWindowTree = settled.openedWindowTree,
        )

    private fun parseClick(arguments: UiClickArguments):
            ClickPlan {
        // A clickCount of 0 or less is refused; 1 gives a single click and 2 a double click.
        if (arguments.clickCount < 1)
            throw "the clickCount ${arguments.clickCount} of tool \"ui_click\" delivers no click at all; give 1 for a click or 2 for a double click"
                .asRequestError()
        // A null modifier list becomes an empty set, and a modifier given twice is held only once.
        val modifiers = arguments.modifiers.orEmpty().toSet()
        val x = arguments.x
        val y = arguments.y
        // The two sides differ exactly when one coordinate is missing: x = 5 with y = null is
        // refused as giving only x.
        if ((x == null) != (y == null)) throw "tool \"ui_click\" takes x and y together, and this call gives only ${if (x == null) "y" else "x"}; give both, in the target's own coordinates, or neither for its center"
            .asRequestError()
        return ClickPlan(
            arguments.button,
            arguments.clickCount,
            modifiers,
            point = if (x != null && y != null) Point2D(x, y) else null,
        )
    }


    /**
     * Resolves the address, checks the node against the stable checks at its click point, then resolves
     * it again and checks that the result has something on screen to click.
     */
    private fun resolveTarget(address: Address): ClickTarget {
        val first = resolver.resolve(address, ChooserStep.ACT)
        actionability.check(first.node, first.center, ActionabilityChecker.stableChecks)
        // The second resolution is the one returned, so the geometry used for the click is read
        // after the stability check on the first one.
        val second = resolver.resolve(address, ChooserStep.ACT)
        checkClickable(second)
        return second
    }

    private fun checkClickable(target: ClickTarget) {
        // Only tab and table column anchors need a built header to be clickable; every other
        // anchor passes unchecked.
        when (val anchor = target.anchor) {
            is TabAnchor -> if (anchor.content == null) throw "\"${target.label}\" names a tab, and its pane has built no header for it, so there is nothing on screen to click; select the tab by its id with ui_invoke_action"
                .asRequestError()

            is TableColumnAnchor -> if (anchor.content == null) throw "\"${target.label}\" names a table column, and its view has built no header for it, so there is nothing on screen to click"
                .asRequestError()

            else -> Unit
        }
    }


    /**
     * Menu items and text positions are refused whether or not x and y were given. With no point,
     * the resolver's center is used. An explicit point is refused for diagram and web view targets
     * and converted to the screen for all others.
     */
    private fun pickClickPoint(target: ClickTarget, point: Point2D?): Point2D = when (val anchor = target.anchor) {

        is MenuItemAnchor -> throw "\"${target.label}\" names a menu item, and a menu is never clicked: on macOS the menu bar is the desktop's and outside the scene, so a click there reaches nothing on any platform; invoke the item by its id with ui_invoke_action"
            .asRequestError()

        is RecordAnchor -> {
            // Every # is removed and the ends are trimmed before quoting, so a label " a#b " is
            // suggested as "ab".
            val editor = toJson(target.label.replace("#", "").trim())
            throw "the target of tool \"ui_click\" names a position in the text editor \"${target.label}\", which a click cannot aim at; name the editor, as $editor, to click the editor itself"
                .asRequestError()
        }

        else -> if (point == null) target.center else if (anchor is ModelAnchor || anchor is WebViewAnchor) {
            val name = toJson(target.label.replace("#", "").trim())
            throw "tool \"ui_click\" takes x and y for a node, and \"${target.label}\" names ${describeTarget(anchor)}, whose click point the resolver chooses; drop x and y, or name the ${describeKind(anchor)} itself as $name to click a point of it"
                .asRequestError()
        } else toScreenPoint(target, point)
    }


    /** Converts a point given in the target's own coordinates to the screen, refusing one that misses the node. */
    private fun toScreenPoint(target: ClickTarget, point: Point2D): Point2D {
        val node: Node = target.node
        // Layout bounds are in the node's own coordinates. With bounds from 0 to 100 in x and 0 to
        // 20 in y, the point (120, 5) is refused.
        val bounds = node.layoutBounds
        if (!bounds.contains(point))
            throw "the point ${formatPoint(point)} lies outside \"${target.label}\", which spans x from ${formatCoordinate(bounds.minX)} to ${formatCoordinate(bounds.maxX)} and y from ${formatCoordinate(bounds.minY)} to ${formatCoordinate(bounds.maxY)} in its own coordinates; x and y are measured from its top left"
                .asRequestError()

        // localToScreen gives null when the node no longer sits in a window, and that case is
        // refused here.
        return node.localToScreen(point) ?: throw "\"${target.label}\" was found and left the screen before the point ${
            formatPoint(
                point
            )
        } could be converted to screen coordinates".asRequestError()

    }


    /** The selection state of what was clicked, or null for a target that has none to read. */
    private fun selectionState(anchor: ChooserCommand): Boolean? = when (anchor) {
        is ControlAnchor -> isNodeSelected(anchor.node)
        is CellAnchor -> isNodeSelected(anchor.cell as Node)
        is TabAnchor -> anchor.tab.isSelected
        is NodeAnchor -> isDockedPaneSelected(anchor.node)
        is ModelAnchor -> anchor.source.selection.items().contains(anchor.target.unit)
        is TableColumnAnchor, is MenuItemAnchor, is RecordAnchor, is WebViewAnchor, is SplitButtonAnchor -> null
    }

    /**
     * TableCell and TreeTableCell come before Cell because both are cells too. Without cell
     * selection enabled, the row's selection is answered, or null if the cell has no row.
     */
    private fun isNodeSelected(node: Node): Boolean? = when (node) {
        is CheckBox -> node.isSelected
        is ToggleButton -> node.isSelected
        is TableCell<*, *> -> if (node.tableView?.selectionModel?.isCellSelectionEnabled == true) node.isSelected
        else node.tableRow?.isSelected

        is TreeTableCell<*, *> -> if (node.treeTableView?.selectionModel?.isCellSelectionEnabled == true) node.isSelected
        else node.tableRow?.isSelected

        is Cell<*> -> node.isSelected
        else -> null
    }

    /**
     * Whether the docked pane this header belongs to is the one its container shows; null when the node
     * is no header or the header has no dockable.
     */
    private fun isDockedPaneSelected(node: Node): Boolean? = (node as? Header)?.dockable?.let { dockable ->
        dockable.container?.selectedDockable == dockable
    }

    /**
     * Used only in error messages; a diagram target names its element kind in lower case, followed
     * by its quoted name.
     */
    private fun describeTarget(anchor: ChooserCommand): String = when (anchor) {
        is ControlAnchor -> "a node"
        is MenuItemAnchor -> "a menu item"
        is TabAnchor -> "a tab"
        is TableColumnAnchor -> "a table column"
        is CellAnchor -> "a cell"
        is RecordAnchor -> "a text position"
        is WebViewAnchor -> "an element of a web view's document"
        is NodeAnchor -> "the tab header of a docked pane"
        is SplitButtonAnchor -> "the arrow of a split button"
        is ModelAnchor -> "the ${anchor.target.element.name.lowercase()} \"${anchor.target.name}\" of a diagram"
    }

    /**
     * Called only for diagram and web view anchors, so anything that is not a diagram anchor is
     * described as a web view.
     */
    private fun describeKind(anchor: ChooserCommand): String = if (anchor is ModelAnchor) "diagram pane" else "web view"

    private fun formatPoint(point: Point2D): String = "(${formatCoordinate(point.x)}, ${formatCoordinate(point.y)})"

    /**
     * Whole values print without a decimal part and others with one decimal, so 12.0 gives "12"
     * and 12.34 gives "12.3". Locale.ROOT keeps the decimal point a dot.
     */
    private fun formatCoordinate(value: Double): String =
        if (value == Math.rint(value)) value.toLong().toString() else "%.1f".format(Locale.ROOT, value)

    /**
     * Stability is left out of this set because resolveTarget already checks it before the click
     * point is chosen.
     */
    companion object {
        /** The actionability checks a click point must pass, all but stability. */
        private val unstableEvents: Set<NodeCondition> = ActionabilityChecker.nonEditableChecks - NodeCondition.STABLE
    }
}

/** A click as its arguments ask for it: the button, how many clicks, the held modifiers and the point, or null for the center. */
private data class ClickPlan(
    val button: ClickButton,
    val clickCount: Int,
    val modifiers: Set<Modifier>,
    val point: Point2D?,
)
