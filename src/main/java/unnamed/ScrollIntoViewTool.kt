package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiScrollIntoViewArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiScrollIntoViewResult
import javafx.geometry.Bounds
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.control.IndexedCell
import javafx.scene.control.ListView
import javafx.scene.control.ScrollPane
import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import javafx.scene.control.TableView
import javafx.scene.control.TreeTableView
import javafx.scene.control.TreeView
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import software.coley.bentofx.control.Header

/**
 * The tool that brings the node an address names into a state where a click can reach it:
 * it selects the docked pane and the tabs that hold the node, scrolls every enclosing
 * [ScrollPane], and drives a virtualized view with `scrollTo` so that an off-screen row is
 * realized.
 *
 * An address naming something inside an unselected docked pane finds nothing, because a dock
 * leaf keeps only its selected tab's content in the scene. Such a NOT_FOUND is answered with
 * the tab address that selects the pane.
 *
 * The answer tells whether a click reaches the node after the scroll, the node's
 * [ScreenBounds] as measured after the scroll, and a line for each thing that moved.
 */
internal class ScrollIntoViewTool(
    private val screen: WindowService,
    private val resolver: AddressResolver,
    private val settler: ActionabilityChecker,
    private val mouse: KeyCombinationParser,
    private val scroller: DragGestureSender,
    /** Supplies the notes attached to each answer. */
    private val pendingNotes: () -> List<WindowInfo>?,
) : AiToolHandler<UiScrollIntoViewArguments, UiScrollIntoViewResult> {
    override val name = "ui_scroll_into_view"

    override val description =
        "Scrolls what an address names into view so a click can reach it, materializing a " +
            "virtualized row: scrolls ancestor ScrollPanes and views, and selects the tab holding it. " +
            "Answers whether a click reaches it now, its screen bounds and what moved. An unselected " +
            "docked pane's content is not in the scene (NOT_FOUND): address {\"id\": \"<pane>\", \"part\": " +
            "\"${AddressPart.TAB}\"} first to select it. For a diagram element use " +
            "diagram_scroll_to"

    override val isDestructive = true

    override fun process(arguments: UiScrollIntoViewArguments): UiScrollIntoViewResult {
        val resolved = arguments.target.resolve()
        resolved.requireSupportedTarget()
        val target = resolveTarget(arguments.target, resolved)
        val node = target.node
        val moved = mutableListOf<String>()
        (target.anchor as? NodeAnchor)?.let { selectDockedPane(it.node, moved) }
        scrollAncestors(node, moved)
        // The node is first checked on freshly measured bounds; only if that passes are the
        // final bounds checked again, without the stability condition.
        val blocker = runCatchingMessage { scrollWithSettle(node) }
        // Bounds are measured once, after every scroll, so the answer and the second check share
        // the same rectangle.
        val finalBounds = screenBoundsOf(node)
        // A null blocker means both checks passed, so the answer reports the node as reachable.
        val coveredBy = blocker ?: runCatchingMessage { scrollWithBounds(node, finalBounds) }

        return UiScrollIntoViewResult(
            visible = coveredBy == null,
            reason = coveredBy,
            bounds = finalBounds,
            path = target.label,
            scrolledThrough = moved,
            clipped = pendingNotes(),
        )
    }

    /** A node is resolved directly; a cell that is not found is tried again through its view. */
    private fun resolveTarget(address: Address, target: ScreenAddress): ClickTarget =
        try {
            resolver.resolve(address, ChooserStep.ACT)
        } catch (notFound: ToolException) {
            when (target) {
                is CellAddress -> retryOnParent(address, target, notFound)
                else -> throw notFound.translateNotFound(target)
            }
        }

    /**
     * Resolves the view the cell address names; if a click can reach that view, the cell is
     * resolved again, otherwise the first failure stands.
     */
    private fun retryOnParent(address: Address, cell: CellAddress, notFound: ToolException): ClickTarget {
        val parent =
            try {
                // The cell address's describe() is used here as the address of the view that holds
                // the cell.
                resolver.resolve(Address(cell.describe()), ChooserStep.ACT).node
            } catch (notFound: ToolException) {
                throw notFound.translateNotFound(cell)
            }
        // The first failure is kept when the view itself cannot be clicked, since the cell error
        // is the more specific one.
        if (runCatchingMessage { scrollTarget(parent) } != null) throw notFound
        return resolver.resolve(address, ChooserStep.ACT)
    }

    // Only node and cell addresses name something in the scene; the others are refused
    // with a message that names what handles them.
    private fun ScreenAddress.requireSupportedTarget(): Unit =
        when (this) {
            is NodeAddress,
            is CellAddress,
            -> Unit

            is DiagramFormAddress -> throw newToolError(
                "the target of tool \"ui_scroll_into_view\" names an element of the diagram \"${describe()}\", " +
                    "which is painted on one canvas and has no node of its own; scroll it with the " +
                    "tool \"diagram_scroll_to\", which takes this same address",
            )

            is TextAddress -> throw newToolError(
                "the target of tool \"ui_scroll_into_view\" names a position in the text editor " +
                    "\"${describe()}\", which the editor scrolls to itself; name the editor, " +
                    "as ${toJson(describe())}, to bring the editor into view",
            )

            is WebElementAddress -> throw newToolError(
                "the target of tool \"ui_scroll_into_view\" names an element of the document in the web view " +
                    "\"${describe()}\", which the document scrolls to itself; name the web view, " +
                    "as ${toJson(describe())}, to bring the web view into view",
            )
        }

    /**
     * A NOT_FOUND for a target whose last word names a docked pane on an unselected tab is
     * answered with the tab address that selects that pane; every other failure passes
     * through as it arose.
     */
    private fun ToolException.translateNotFound(target: ScreenAddress): ToolException {
        // A tab address already names the pane's tab.
        if ((target as? NodeAddress)?.part == ChromeControl.TAB) return this
        // A failure with no details object cannot carry a NOT_FOUND code and passes through
        // unchanged.
        val details = details ?: return this
        if ((details["code"] as? JsonPrimitive)?.content != "NOT_FOUND") return this
        // The pane id is taken as the last space-separated word of the described address.
        val dockId = target.describe().split(" ").last()
        // Only a dock id that an unselected header carries gets the retry hint; any other
        // NOT_FOUND passes through unchanged.
        if (!LeafHeaderFinder.hasUnselectedHeaderWithId(screen, dockId)) return this

        val retry = toJson(dockId, AddressPart.TAB)
        return ToolException(
            message = message + "; the docked pane \"$dockId\" sits on a tab that is not selected, " +
                "and a dock leaf keeps only the selected tab's content in the scene, so select " +
                "it first by passing the address $retry to this tool",
            details = JsonEncoder.encode(
                NotFound.serializer(),
                NotFound(what = target.describe(), nearest = nearestIds(details) + retry),
            ),
        )
    }

    /** The ids the original NotFound named, kept verbatim so the translated answer loses no context. */
    private fun nearestIds(details: JsonObject): List<String> =
        (details["nearest"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }.orEmpty()

    /** Selects the docked pane whose header the target was found through, if it is not selected. */
    private fun selectDockedPane(node: Node, moved: MutableList<String>) {
        val header = node as? Header ?: return
        val pane = header.dockable ?: return
        val dock = pane.container ?: return
        // A pane that is already selected is left as it is and adds no line to the answer.
        if (dock.selectedDockable === pane) return
        // The pointer visits the header first only while the scroller has a target and the
        // pane has no dispose callback.
        if (scroller.hasTarget &&
            DockActions.getDisposeCallback(pane) == null
        ) {
            hoverCenter(node)
        }
        // Hovering the header may itself have selected the pane, so selection is checked again
        // before it is forced.
        if (dock.selectedDockable !== pane) dock.selectDockable(pane)
        moved += "selected the docked pane ${pane.node?.id?.let { "#$it" } ?: pane.title}"
    }

    private fun scrollAncestors(node: Node, moved: MutableList<String>) {
        // A cell target supplies its own row; a negative index means the cell holds no item, so
        // the row is left for an enclosing cell to supply.
        var row: Int? = (node as? IndexedCell<*>)?.index?.takeIf { it >= 0 }
        // The list runs from the node to the scene root, innermost first; selectTabOf matches tab
        // content against this same list.
        val ancestors = generateSequence(node) { it.parent }.toList()
        ancestors.drop(1).forEach { ancestor ->
            val before = moved.size
            when {
                ancestor is IndexedCell<*> -> {
                    // Only the innermost cell with a valid index sets the row, so a cell nested in
                    // another cell's graphic scrolls the nearest view to its own row.
                    if (row == null && ancestor.index >= 0) row = ancestor.index
                }

                ancestor is ScrollPane -> {
                    scrollPaneToNode(ancestor, node, moved)
                }

                ancestor is TabPane -> {
                    selectTabOf(ancestor, ancestors, moved)
                }

                ancestor is ListView<*> ||
                        ancestor is TableView<*> ||
                        ancestor is TreeView<*> ||
                        ancestor is TreeTableView<*>
                -> {
                    row?.let { scrollViewToRow(ancestor, it, node, moved) }
                    // The row is spent on the innermost view; an outer view scrolls only to a row
                    // that an enclosing cell supplies further up the chain.
                    row = null
                }
            }
            // A pass that moved something lays the scene out again, so that outer ancestors
            // measure the node where it now sits and a newly realized row has a node to measure.
            if (moved.size > before) ancestor.scene?.root?.layout()
        }
    }

    private fun scrollPaneToNode(pane: ScrollPane, node: Node, moved: MutableList<String>) {
        val content = pane.content ?: return
        val nodeBounds = boundsInLocal(content, node) ?: return
        val viewport = pane.viewportBounds
        val content2 = content.layoutBounds
        val newHValue =
            computeScrollValue(
                pane.hvalue,
                pane.hmin,
                pane.hmax,
                content2.minX,
                content2.width,
                viewport.width,
                nodeBounds.minX,
                nodeBounds.maxX,
            )
        val newVValue =
            computeScrollValue(
                pane.vvalue,
                pane.vmin,
                pane.vmax,
                content2.minY,
                content2.height,
                viewport.height,
                nodeBounds.minY,
                nodeBounds.maxY,
            )
        // Exact equality holds because computeScrollValue returns the current value itself
        // whenever no movement is needed.
        if (newHValue == pane.hvalue && newVValue == pane.vvalue) return // already visible
        // The scroller moves from the current values to the new ones along the easing curve,
        // applying each step to the pane.
        scroller.dragBetween(
            label = "the scroll of the ScrollPane ${describeNode(pane)}",
            from = DoublePoint2(pane.hvalue, pane.vvalue),
            to = DoublePoint2(newHValue, newVValue),
            easing = Easing::ease,
            step = { point -> pane.hvalue = point.x; pane.vvalue = point.y },
        )
        moved += "scrolled the ScrollPane ${describeNode(pane)}"
    }

    /**
     * The scroll value that brings [nodeMin]..[nodeMax] into the viewport with the least
     * movement; [currentValue] when the node already shows or the pane cannot scroll.
     */
    private fun computeScrollValue(
        currentValue: Double,
        min: Double,
        max: Double,
        contentMin: Double,
        contentSize: Double,
        viewportSize: Double,
        nodeMin: Double,
        nodeMax: Double,
    ): Double {
        // Example: content 1000 wide in a viewport 400 wide gives a range of 600; with min 0, max
        // 1 and value 0.5 the viewport starts 300 in.
        val scrollRange = contentSize - viewportSize
        // Content that fits the viewport, or a pane whose max does not exceed its min, cannot
        // scroll, and this check also keeps the divisions below from dividing by zero.
        if (scrollRange <= 0 || max <= min) return currentValue

        val currentShift = (currentValue - min) / (max - min) * scrollRange
        val viewportLeft = contentMin + currentShift
        val viewportRight = viewportLeft + viewportSize
        val newShift =
            when {
                // A node that starts before the viewport is aligned to the viewport's leading
                // edge; this case wins when the node is larger than the viewport.
                nodeMin < viewportLeft -> currentShift - (viewportLeft - nodeMin)
                // Example: viewport 300..700 and node 650..750 move the shift from 300 to 350, so
                // the node's trailing edge meets the viewport's.
                nodeMax > viewportRight -> currentShift + (nodeMax - viewportRight)
                else -> null
            } ?: return currentValue
        // The shift is clamped to 0..range before it is mapped back to the pane's min..max, so a
        // node near an edge of the content leaves the value at that end.
        return min + newShift.coerceIn(0.0, scrollRange) / scrollRange * (max - min)
    }

    /** Selects the tab of [pane] whose content holds the node, if it is not selected. */
    private fun selectTabOf(pane: TabPane, ancestors: List<Node>, moved: MutableList<String>) {
        val tab = pane.tabs.firstOrNull { tab ->
            val content = tab.content
            // Identity comparison picks the tab whose content object is itself one of the node's
            // ancestors.
            content != null && ancestors.any { it === content }
        } ?: return
        val selection = pane.selectionModel ?: return
        if (selection.selectedItem === tab) return
        // The pointer visits the tab header first only while the scroller has a target.
        if (scroller.hasTarget) findTabNode(pane, tab)?.let { hoverCenter(it) }
        // Hovering may already have changed the selection.
        if (selection.selectedItem !== tab) selection.select(tab)
        moved += "selected the tab ${tab.id?.let { "#$it" } ?: "\"${tab.text}\""} of the TabPane ${describeNode(pane)}"
    }

    /** The `.tab` node of [pane] whose properties map [Tab] to [tab]. */
    private fun findTabNode(pane: TabPane, tab: Tab): Node? =
        pane.lookupAll(".tab")
            .firstOrNull { it.properties[Tab::class.java] === tab }

    /** Moves the pointer to the centre of the node's screen bounds, if it has any. */
    private fun hoverCenter(node: Node) {
        val bounds = screenBounds(node) ?: return
        mouse.moveTo(node, Point2D(bounds.centerX, bounds.centerY))
    }

    private fun scrollViewToRow(view: Node, row: Int, node: Node, moved: MutableList<String>) {
        val bounds = boundsInLocal(view, node) ?: return
        // Bounds are taken in the view's own space, so a node already inside the view's layout
        // bounds needs no scrollTo.
        if (view.layoutBounds.contains(bounds)) return // already within the viewport
        when (view) {
            is ListView<*> -> view.scrollTo(row)
            is TableView<*> -> view.scrollTo(row)
            is TreeView<*> -> view.scrollTo(row)
            is TreeTableView<*> -> view.scrollTo(row)
            else -> return
        }
        // The note is added only after a scrollTo on one of the four view types; any other node
        // leaves the list unchanged.
        moved += "scrolled the view ${describeNode(view)} to row $row"
    }

    private fun boundsInLocal(ancestor: Node, node: Node): Bounds? =
        node.sceneBounds()?.let { ancestor.sceneToLocal(it) }

    /**
     * Runs [block] and returns the message of the [ToolException] it throws, or null, so that
     * the checker's findings become part of the answer instead of a thrown error.
     */
    private fun runCatchingMessage(block: () -> Unit): String? =
        try {
            block()
            null
        } catch (e: ToolException) {
            e.message
        }

    /** The node's screen bounds; a node that no longer has them is reported as not found. */
    private fun screenBoundsOf(node: Node): ScreenBounds =
        try {
            ClickTarget.screenBoundsOf(node)
        } catch (e: IllegalStateException) {
            // The error is thrown as a NOT_FOUND, so the caller gets the same refusal shape as a
            // failed resolve.
            throw ToolException(
                message = "\"${describeNode(node)}\" was found and left the screen before the scroll could answer where it is: ${e.message}",
                details = JsonEncoder.encode(
                    NotFound.serializer(),
                    NotFound(what = describeNode(node), nearest = emptyList()),
                ),
            )
        }

    /** Checks whether a click reaches the centre of the node's freshly measured bounds. */
    private fun scrollWithSettle(node: Node) {
        ClickTarget.centerOf(screenBoundsOf(node)).let { point ->
            settler.check(node, point, ActionabilityChecker.stableChecks)
        }
    }

    /** Checks whether a click reaches the centre of [bounds], without the stability condition. */
    private fun scrollWithBounds(node: Node, bounds: ScreenBounds) {
        settler.check(node, ClickTarget.centerOf(bounds), nonEditableChecks)
    }

    /** Checks whether a click reaches the centre of the node's freshly measured bounds. */
    private fun scrollTarget(node: Node): Unit =
        settler.check(node, ClickTarget.centerOf(screenBoundsOf(node)), ActionabilityChecker.stableChecks)

    /**
     * A node with no id is shown as "(no id)" rather than as an empty string.
     */
    private fun describeNode(node: Node): String = NodeIdentity(node).reference()
        .ifEmpty { "(no id)" }

    companion object {
        /**
         * The node's own stability condition is dropped, because the stable check before this one
         * already passed.
         */
        private val nonEditableChecks =
            ActionabilityChecker.nonEditableChecks - NodeCondition.STABLE
    }
}
