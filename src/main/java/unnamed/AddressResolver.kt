package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.Ambiguous
import com.alravia.dbschema.ai.mcp.puppet.failure.NotActionable
import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart
import com.alravia.dbschema.ai.mcp.puppet.screen.find.SceneRole
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.Cell
import javafx.scene.control.Labeled
import javafx.scene.control.SplitMenuButton
import javafx.scene.control.TableColumnBase
import javafx.scene.control.TableView
import javafx.scene.control.TitledPane
import javafx.scene.control.TreeTableView
import javafx.scene.web.WebView
import javafx.stage.Window
import netscape.javascript.JSException
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Turns an [Address] into a live [ClickTarget]: the screen match, how that match
 * is held, where it lies and where it is clicked. Every failure is raised as a
 * [DetailedException] that carries a [NotFound], [Ambiguous] or [NotActionable].
 */
class AddressResolver(
    /** The showing windows, their ids and their labels. */
    private val windows: WindowService,
    /** The modal gate every accepted match passes before it is returned. */
    private val waiter: ModalBlockedChecker,
    /** Resolves a cell address inside a list, table or tree view. */
    private val cellLocator: TreeCellResolver,
    /** Locates an element of a diagram pane. */
    private val clickResolver: DiagramLocator,
    /** Receives the ambiguous addresses the resolver sees, even when the call goes on to fail. */
    private val onAmbiguous: (List<UnaddressedControl>) -> Unit,
) {

    /**
     * Resolve [address] to a ready [ClickTarget].
     *
     * [previous] is a click already resolved: when it was made on the same diagram pane,
     * the diagram element is located against that click's resolved element.
     */
    fun resolve(address: Address, step: ChooserStep, previous: ClickTarget? = null): ClickTarget {
        return when (val target = address.resolve()) {
            is DiagramFormAddress -> resolveClick(target, step, previous)
            is TextAddress -> resolveTextEditor(target, step)
            is WebElementAddress -> resolveWebView(target, step)
            // Table and list cells: the bare address lands on the cell itself, the
            // control part or a control id on what the cell draws.
            is CellAddress -> resolveTableCell(target, step)
            // A plain node, or a composed part: the dock tab header, the dock leaf's
            // menu and close buttons, or a split button's arrow.
            is NodeAddress -> when (target.part) {
                null -> resolveByKind(target.describe(), step)
                ChromeControl.TAB -> resolveDockTab(target.describe(), step)
                ChromeControl.MENU -> resolveDockedPane(target.describe(), AddressPart.MENU, step)
                ChromeControl.CLOSE -> resolveDockedPane(target.describe(), AddressPart.CLOSE, step)
                ChromeControl.ARROW -> resolveSplitButtonArrow(target.describe(), step)
            }
        }
    }

    /**
     * Resolve [description] to a live diagram pane, the window it is in and the id path
     * of the match.
     */
    fun resolveDiagram(description: String, step: ChooserStep): WindowTarget {
        val found = resolveSingle(description, step) { diagramNotSelectedMessage(description) }
        val node = nodeOf(found, description, "a diagram pane")
        val pane = asDiagramPane(node) ?: throw notDiagramPane(description, node)
        return WindowTarget(found.window, pane, found.match.idPath())
    }

    /** A diagram pane, accepted as itself or through the entry that hosts it. */
    private fun asDiagramPane(node: Node): DiagramPane2? =
        node as? DiagramPane2 ?: (node as? DiagramEntry2)?.editor

    /**
     * The advice when the last id of [description] names a pane whose dock tab is not
     * selected: such a pane is not on screen, so nothing answers to the address.
     */
    private fun diagramNotSelectedMessage(description: String): String? {
        val id = description.split(" ").last()
        if (!LeafHeaderFinder.hasUnselectedHeaderWithId(windows, id)) return null

        return "a diagram pane whose dock tab is not selected is not on screen; select it first through the address " +
            toJson(description, AddressPart.TAB)
    }

    /**
     * The matches for [address] in all showing windows, without the plain node matches
     * that are the node of a matched menu item.
     */
    fun findActionableNodes(address: String): List<WindowMatch> {
        val all = WindowSearch.findEverywhere(address, windows.showingWindows())
        // Identity set: two menu items may yield nodes that are equal but distinct, and only the
        // very node objects count, so equals is bypassed.
        val menuNodes = Collections.newSetFromMap(IdentityHashMap<Node, Boolean>())
        // Each menu item match contributes the node that draws it, when one is found; matches with
        // no drawn node add nothing.
        all.filter { it.match is MenuItemSource }.mapNotNullTo(menuNodes) { MenuNodeLocator.resolveNode(it) }
        // A plain node match that is the node of a matched menu item would otherwise appear twice,
        // once as the item and once as its node, and make the address look ambiguous.
        return all.filterNot { match ->
            val source = match.match as? NodeSource2
            source != null && menuNodes.contains(source.node)
        }
    }

    fun findMatches(address: String): List<WindowMatch> {
        val resolved = findActionableNodes(address)

        // Window scoping is tried only when the full address matches nothing, so an id that
        // happens to equal a window id never hides a real match.
        if (resolved.isNotEmpty()) return narrowByWindow(address, resolved)
        // No match at all: the first word may be a window id, and the rest of the
        // address is then searched inside the windows with that id.
        val words = splitWords(address)
        // A single word cannot be split into a window id plus an inner address; the empty result
        // is returned as is.
        if (words.size < 2) return resolved
        // Several showing windows may share one id, so all of them are kept as scopes.
        val byWindow = windows.showingWindows().filter { windows.windowId(it) == words.first() }
        if (byWindow.isEmpty()) return resolved
        val inner = words.drop(1).joinToString(" ")
        // Matches are kept only when their window is one of the scoped windows, compared by
        // identity.
        val scoped = findActionableNodes(inner).filter { m -> byWindow.any { it === m.window } }
        // Narrowing uses the inner address, since the window id word is not part of any match's
        // description.
        return narrowByWindow(inner, scoped)
    }

    /**
     * Among several matches, the ones whose description reads as the same words as
     * [address]; all of them when none does.
     */
    fun narrowByWindow(address: String, matches: List<WindowMatch>): List<WindowMatch> {
        if (matches.size < 2) return matches
        val addressed = splitWords(address)
        // Words are compared with "#" prefixes stripped and whitespace collapsed, so "#a #b" and
        // "a b" read as the same words.
        val byWindow = matches.filter { splitWords(describe(it)) == addressed }
        // No exact match: every candidate is kept, so the caller reports all of them as ambiguous
        // rather than losing them.
        if (byWindow.isEmpty()) return matches
        return byWindow
    }

    /**
     * Among several matches, the single menu item whose menu is showing, when there is
     * exactly one.
     */
    private fun narrowByDisplay(matches: List<WindowMatch>): List<WindowMatch> {
        if (matches.size < 2) return matches
        // A menu item counts only when its menu is showing; plain nodes, tabs and columns never
        // pass this filter.
        val visible = matches.filter { (it.match as? MenuItemSource)?.let { m -> isShowing(m.menuItem) } == true }
        // Zero or several showing items leave the list unchanged; only a single showing item
        // breaks the tie.
        if (visible.size != 1) return matches
        return visible
    }

    /**
     * Resolve [address] to exactly one match. No match fails with the nearest things
     * that do exist and the advice of [unresolved]; several matches are reported as an
     * ambiguous address and fail.
     */
    private fun resolveSingle(
        address: String,
        step: ChooserStep,
        unresolved: () -> String? = { null },
    ): WindowMatch {
        // Menu display is used to narrow only after window and word narrowing, so it acts on what
        // those leave.
        val resolved = narrowByDisplay(findMatches(address))
        // The advice is computed only on failure, since it scans the windows for dock headers.
        if (resolved.isEmpty()) throw nothingOnScreen(address, unresolved())

        if (resolved.size > 1) {
            // Ambiguity is reported to the listener before the throw, so it is recorded even
            // though the call fails.
            reportAmbiguous(address, resolved.map { WindowPath(it.window, describe(it)) })
            // The row hint is added only when every match is a node inside a cell.
            throw ambiguousThing(address, resolved.map { describeResolved(it) }, allUniquelyIdentified(resolved))
        }

        val match = resolved.single()
        // Modal gate before the match is returned.
        waiter.guard(match.window, step)
        return match
    }

    /**
     * Resolve [address] to the [ClickTarget] of the single thing it names, anchored by
     * the kind of match: a node, a menu item, a tab or a table column.
     */
    private fun resolveByKind(address: String, step: ChooserStep): ClickTarget {
        val found = resolveSingle(address, step)
        // For a menu item, tab or column the drawn node is used when found, else a fallback node,
        // so bounds can always be taken.
        val node = MenuNodeLocator.resolveNodeOrFallback(found)
        val anchor = when (val source = found.match) {
            is NodeSource2 -> ControlAnchor(source.node)
            is MenuItemSource -> MenuItemAnchor(source.menuItem, source.node)
            is TabSource -> TabAnchor(source.tab, source.tabPane, MenuNodeLocator.resolveNode(found))
            is TableColumnSource -> TableColumnAnchor(source.column, source.node, MenuNodeLocator.resolveNode(found))
        }
        // The bounds describe the whole node; a TitledPane is clicked on its title bar
        // and a split button left of its arrow.
        val bounds = ClickTarget.screenBoundsOf(node)
        return newResult(found.window, node, describe(found), anchor, bounds, clickPoint(node, bounds))
    }

    /**
     * The click point of [node]: the title of a TitledPane, the part of a split button
     * left of its arrow, else the center of [bounds].
     */
    private fun clickPoint(node: Node, bounds: ScreenBounds): Point2D = when (node) {
        is TitledPane -> with(MenuNodeLocator) { node.findTitleNode() }?.let { ClickTarget.centerOf(ClickTarget.screenBoundsOf(it)) }
        is SplitMenuButton -> arrowClickPoint(node, bounds)
        else -> null
    } ?: ClickTarget.centerOf(bounds)

    /**
     * The center of the part of a split button left of its arrow. Null when the button
     * has no arrow laid out or the arrow does not lie right of the bounds' left edge.
     * The part [AddressPart.ARROW] aims at the arrow itself instead, see
     * [resolveSplitButtonArrow].
     */
    private fun arrowClickPoint(button: SplitMenuButton, bounds: ScreenBounds): Point2D? {
        val arrow = with(MenuNodeLocator) { button.findArrowButton() } ?: return null
        // Width of the part left of the arrow, in screen units; e.g. button at x=100 and arrow at
        // x=160 gives 60.
        val cut = ClickTarget.screenBoundsOf(arrow).x - bounds.x
        // An arrow at or left of the button's left edge would give an empty or negative width, so
        // the plain center is used.
        if (cut <= 0) return null

        // Only the width is cut; the height and left edge stay, so the point is centered
        // vertically on the button.
        return ClickTarget.centerOf(ScreenBounds(bounds.x, bounds.y, cut, bounds.height))
    }

    /** The arrow of the single split button the address names, clicked where it is drawn. */
    private fun resolveSplitButtonArrow(address: String, step: ChooserStep): ClickTarget {
        val found = resolveSingle(address, step)
        // Only a plain node match can be a split button; a menu item, tab or column fails here.
        val node = nodeOf(found, address, "a split button, whose arrow the part ${AddressPart.ARROW} names")
        if (node !is SplitMenuButton) {
            throw DetailedException(
                "\"$address\" names a ${ClassNames.nameOf(node::class.java)}, and only a split button has the arrow the part ${AddressPart.ARROW} names",
                JsonEncoder.encode(NotFound(what = "$address (part ${AddressPart.ARROW})",
                    nearest = describeAllOfType<SplitMenuButton>()))
            )
        }
        // The arrow exists only once the skin has laid out the button.
        val arrow = with(MenuNodeLocator) { node.findArrowButton() } ?: throw newToolError(
            "\"$address\" names a split button whose skin has built no arrow yet, so there is nothing on screen to click"
        )
        return newResult(found.window, arrow, describe(found), SplitButtonAnchor(node, arrow), ClickTarget.screenBoundsOf(arrow))
    }

    /** The dock tab header of the docked pane the address names. */
    private fun resolveDockTab(address: String, step: ChooserStep): ClickTarget {
        val pane = findDockedPane(address, AddressPart.TAB, step)
        // The dock tab header node itself is the click target, centered in its bounds.
        return newResult(pane.window, pane.node, describeDockedPane(pane.node, address.split(" ").last()), NodeAnchor(pane.node), ClickTarget.screenBoundsOf(pane.node))
    }

    /** The ≡ menu button or the ✕ close button of the dock leaf holding the docked pane. */
    private fun resolveDockedPane(address: String, part: AddressPart, step: ChooserStep): ClickTarget {
        val pane = findDockedPane(address, part, step)
        val window = pane.window
        val node = pane.node
        val id = address.split(" ").last()
        // Fails with a tool error when the header shows no such button, before any visibility
        // check.
        val control = dockControl(node, part, address)
        val target = describeDockedPane(node, id)
        // A ✕ on the header of a pane that is not selected, hidden itself or through a
        // parent, is resolved with a verdict instead of as a clickable target.
        val notActionable = part == AddressPart.CLOSE
            && !LeafHeaderFinder.isSelectedHeader(node)
            && generateSequence(control) { it.parent }.any { !it.isVisible }
        // The verdict is a deferred factory: the target still resolves, and the failure is raised
        // only when the click is attempted.
        val verdict = if (notActionable) ({ notActionableClose(address, target) }) else null
        val boundsOfControl = ClickTarget.screenBoundsOf(control)
        return ClickTarget(
            window, windows.infoOf(window), control, target, ControlAnchor(control),
            boundsOfControl, ClickTarget.centerOf(boundsOfControl), verdict,
        )
    }

    /** The ≡ button for [AddressPart.MENU], else the ✕ button, of the header of [node]. */
    private fun dockControl(node: Node, part: AddressPart, address: String): Node {
        return if (part == AddressPart.MENU)
            LeafHeaderFinder.findContextButton(node)
                ?: throw newToolError("the dock leaf holding the docked pane \"$address\" shows no ≡ button, so there is no menu to open")
        else
            LeafHeaderFinder.findOtherCloseButton(node)
                ?: throw newToolError("the docked pane \"$address\" cannot be closed: its header shows no ✕ button")
    }

    /** The failure for a ✕ that shows only on the header of the selected pane. */
    private fun notActionableClose(address: String, target: String): DetailedException {
        // The check name is shared by the message and the encoded failure, so both name the same
        // check.
        val check = "VISIBLE"
        val reason = "the ✕ shows on the selected pane's header alone, and \"$address\" is not selected; select it first through the address ${toJson(address, AddressPart.TAB)}"
        return DetailedException(
            "the ✕ button of the docked pane \"$address\" fails the $check check: $reason",
            JsonEncoder.encode(NotActionable(check = check, path = target, detail = reason)),
        )
    }

    /**
     * The single docked pane the address names. No pane fails with whatever else
     * answers to the address; several panes are reported as an ambiguous address and fail.
     */
    private fun findDockedPane(address: String, part: AddressPart, step: ChooserStep): WindowNodePair {
        val id = address.split(" ").last()
        // The last word is the header id and the leading words select containers; candidates are
        // already deduplicated by identity.
        val candidates = findDockedCandidates(address)
        val detail = "$address (part $part)"
        if (candidates.isEmpty()) {
            // On no pane, the plain address is searched as an ordinary match to show what the id
            // names instead.
            val misplaced = findActionableNodes(address).map { describeResolved(it) }
            throw DetailedException(
                "no docked pane on screen has the id \"$address\", so it has no tab header" + if (misplaced.isEmpty()) "" else "; what answers to the id instead: ${misplaced.joinToString()}",
                JsonEncoder.encode(NotFound(what = detail, nearest = misplaced)),
            )
        }
        if (candidates.size > 1) {
            reportAmbiguous(detail, candidates.map { WindowPath(it.window, describeDockedPane(it.node, id)) })
            // Each candidate is listed with its window label, so panes in different windows can be
            // told apart.
            throw ambiguousThing(detail, candidates.map { windowTitle(it.window) + " " + describeDockedPane(it.node, id) })
        }

        val candidate = candidates.single()
        // Modal gate before the click, as in resolveSingle.
        waiter.guard(candidate.window, step)
        return candidate
    }

    /**
     * Every distinct dock header whose id is the last word of the address, searched
     * inside the containers the leading words select as ids ("left outline" looks for
     * "outline" under "#left"), or from the scene root when there are none.
     */
    private fun findDockedCandidates(address: String): List<WindowNodePair> {
        val words = address.split(" ")
        val id = words.last()
        // Each leading word becomes an id selector, and the words form a descendant selector:
        // "left outline" gives "#left".
        val lead = words.dropLast(1).joinToString(" ") { "#$it" }
        val found = ArrayList<WindowNodePair>()
        val seen = Collections.newSetFromMap(IdentityHashMap<Node, Boolean>())
        for (window in windows.showingWindows()) {
            // A showing window without a scene or root is skipped.
            val root = window.scene?.root ?: continue
            // Only Parent containers are searched; lookups can also return leaf nodes, which have
            // no headers.
            val areas = if (lead.isEmpty()) listOf(root) else root.lookupAll(lead).filterIsInstance<Parent>()
            for (area in areas) {
                for (header in LeafHeaderFinder.findHeadersById(area, id)) {
                    // Nested containers can both hold the same header; the identity set keeps it
                    // once.
                    if (seen.add(header)) found.add(WindowNodePair(window, header))
                }
            }
        }
        return found
    }

    private fun describeDockedPane(node: Node, id: String): String =
        "${NodeSource2(node).idPath()} #$id".trim()

    /**
     * A cell of a list, table or tree view. The bare address lands on the cell itself;
     * the control part or a control id lands on a control the cell draws.
     */
    private fun resolveTableCell(addr: CellAddress, step: ChooserStep): ClickTarget {
        val found = resolveSingle(addr.describe(), step)
        val owner = nodeOf(found, addr.describe(), "a TableView, TreeTableView, ListView or TreeView")

        // A control in a table is named through a cell, so a row without a column
        // names no control.
        val names = addr.part == ControlToken.CONTROL || addr.controlId != null
        // Only tables and tree tables reject a row without a column; lists and trees draw one cell
        // per row.
        if (names && addr.cell.columnId == null && (owner is TableView<*> || owner is TreeTableView<*>)) throw rowNotFound(addr, owner)

        val cell = try {
            // Rejected or failed cell addresses become not found, and an address matching several
            // cells becomes ambiguous.
            cellLocator.resolveCell(owner, addr.cell)
        } catch (ex: IllegalArgumentException) {
            throw cellNotFound(addr, owner, ex)
        } catch (ex: IllegalStateException) {
            throw cellNotFound(addr, owner, ex)
        } catch (ex: ValidationListException) {
            throw cellAmbiguous(addr, ex)
        }

        // The control part takes precedence over a control id when both are given.
        if (addr.part == ControlToken.CONTROL) return resolveCellControl(found, addr, cell.node)
        val controlId = addr.controlId
        if (controlId != null) return resolveCellControlById(found, addr, cell.node, controlId)
        // The bare cell address clicks the cell, centered; the anchor carries the cell value too.
        return newResult(found.window, cell.node, found.match.idPath(), CellAnchor(cell.node, cell.value), ClickTarget.screenBoundsOf(cell.node))
    }

    /** The single shown and enabled control the cell draws. */
    private fun resolveCellControl(found: WindowMatch, addr: CellAddress, cell: Cell<*>): ClickTarget {
        // Only controls shown and enabled are collected; a hidden or disabled one cannot be named.
        val controls = CellNodeCollector.listVisibleNodes(cell)
        val detail = "${describeCell(addr)} (part ${AddressPart.CONTROL})"
        if (controls.isEmpty()) {
            throw DetailedException(
                "${describeCell(addr)} draws no control that is shown and enabled, so the part ${AddressPart.CONTROL} names nothing; act on the cell itself, without the part",
                JsonEncoder.encode(NotFound(what = detail, nearest = emptyList())),
            )
        }
        if (controls.size > 1) {
            val listed = controls.map { describeNode(it) }
            throw DetailedException(
                "${describeCell(addr)} draws ${controls.size} controls, which the part ${AddressPart.CONTROL} cannot tell apart; click one through x and y on the cell instead: ${listed.joinToString()}",
                JsonEncoder.encode(Ambiguous(what = detail, matches = listed))
            )
        }

        val control = controls.single()
        return newResult(found.window, control, found.match.idPath(), ControlAnchor(control), ClickTarget.screenBoundsOf(control))
    }

    /** The single shown and enabled control with the id [id] that the cell draws. */
    private fun resolveCellControlById(found: WindowMatch, addr: CellAddress, cell: Cell<*>, id: String): ClickTarget {
        val controls = CellNodeCollector.listVisibleNodes(cell)
        // Id matching is exact and case sensitive; a null id never matches.
        val matching = controls.filter { it.id == id }
        val detail = "${describeCell(addr)} (id \"$id\")"
        if (matching.isEmpty()) {
            val available = controls.map { describeNode(it) }
            val drawn = if (available.isEmpty()) ", and no other control either" else "; it draws ${available.joinToString()}"
            throw DetailedException(
                "${describeCell(addr)} draws no control with the id \"$id\" that is shown and enabled$drawn",
                JsonEncoder.encode(NotFound(what = detail, nearest = available))
            )
        }
        if (matching.size > 1) {
            val listed = matching.map { describeNode(it) }
            throw DetailedException(
                "${describeCell(addr)} draws ${matching.size} controls with the id \"$id\", which no address tells apart; click one through x and y on the cell instead: ${listed.joinToString()}",
                JsonEncoder.encode(Ambiguous(what = detail, matches = listed))
            )
        }

        val control = matching.single()
        return newResult(found.window, control, found.match.idPath(), ControlAnchor(control), ClickTarget.screenBoundsOf(control))
    }

    /** A drawn control by role, id and, for labeled controls, text. */
    private fun describeNode(node: Node): String {
        // Blank ids are left out, so no bare "#" is printed.
        val id = node.id?.takeIf { it.isNotBlank() }?.let { " #$it" } ?: ""
        val text = (node as? Labeled)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        return SceneRoleResolver.roleOf(node).name + id + text
    }

    /** A control named on a table row without a column: the column ids are offered. */
    private fun rowNotFound(addr: CellAddress, owner: Node): DetailedException {
        val columns = columnNames(owner)
        val available = if (columns.isEmpty()) "" else ", one of ${columns.joinToString()}"
        return DetailedException(
            "${describeCell(addr)} names a row of a table, and the part ${AddressPart.CONTROL} names the control that one cell of a row draws; add the column of that cell beside the row$available",
            JsonEncoder.encode(NotFound(what = "${describeCell(addr)} (part ${AddressPart.CONTROL})", nearest = columns)),
        )
    }

    /**
     * The cell resolver found no cell. The column ids are offered only when the named
     * column is not among them.
     */
    private fun cellNotFound(addr: CellAddress, owner: Node, ex: Exception): DetailedException {
        val available = columnNames(owner)
        // Columns are offered only when a column was named and is not among the ids; otherwise an
        // empty list.
        val not = addr.cell.columnId
            ?.takeIf { it !in available }
            ?.let { available }
            ?: emptyList()
        return DetailedException(
            "no cell answers to ${describeCell(addr)}: ${ex.message}",
            JsonEncoder.encode(NotFound(what = describeCell(addr), nearest = not)),
        )
    }

    /** The cell address names more than one cell. */
    private fun cellAmbiguous(addr: CellAddress, ex: ValidationListException): DetailedException =
        DetailedException(
            "${describeCell(addr)} names more than one cell, and no cell address tells them apart: ${ex.message}: ${ex.items.joinToString()}",
            JsonEncoder.encode(Ambiguous(what = describeCell(addr), matches = ex.items.map { it.toString() })),
        )

    private fun describeCell(addr: CellAddress): String {
        val column = addr.cell.columnId
        val columnPart = if (column != null) ", column \"$column\"" else ""
        return "${addr.cell.row.describe()}$columnPart of \"${addr.describe()}\""
    }

    /**
     * The ids of all columns of a table-like owner, nested columns included. Empty for
     * other owners.
     */
    private fun columnNames(owner: Node): List<String> {
        val columns: List<TableColumnBase<*, *>> = when (owner) {
            is TableView<*> -> owner.columns
            is TreeTableView<*> -> owner.columns
            else -> emptyList()
        }
        // Columns with no id are dropped, so nested group headers without ids are not offered.
        return flattenColumns(columns).mapNotNull { it.id }
    }

    private fun flattenColumns(columns: List<TableColumnBase<*, *>>): List<TableColumnBase<*, *>> =
        columns.flatMap { listOf(it) + flattenColumns(it.columns) }

    /** The text editor the address names, with its caret or selection checked against the document. */
    private fun resolveTextEditor(addr: TextAddress, step: ChooserStep): ClickTarget {
        val found = resolveSingle(addr.describe(), step)
        val node = nodeOf(found, addr.describe(), "a text editor")
        val editor = node as? CodeEditor2
            ?: throw DetailedException(
                "\"${addr.describe()}\" names a ${ClassNames.nameOf(node::class.java)}, not a text editor",
                JsonEncoder.encode(NotFound(what = addr.describe(), nearest = describeAllOfType<CodeEditor2>())),
            )
        checkTextPosition(editor, addr)
        return newResult(found.window, editor, found.match.idPath(), RecordAnchor(editor, addr.text), ClickTarget.screenBoundsOf(editor))
    }

    /** A position that is not in the document fails as not found. */
    private fun checkTextPosition(editor: CodeEditor2, addr: TextAddress) {
        when (val position = addr.text) {
            is LineColumnCaret -> {
                val lines = editor.lineCount
                // Lines count from 1; line 0 or below is not checked here.
                if (position.line > lines) {
                    throw textNotFound(addr, "line ${position.line} is past the end of \"${addr.describe()}\", which has $lines lines")
                }
                // Line numbers are 1-based, so line n reads index n-1.
                val lineLength = editor.lineText(position.line - 1).length
                // The caret position one past the last character is a legal caret
                // position; anything further is not (the document keeps the caret within its line).
                if (position.column > lineLength + 1) {
                    throw textNotFound(addr, "column ${position.column} is past the end of line ${position.line} of \"${addr.describe()}\", which has $lineLength characters")
                }
            }

            is Selection -> {
                try {
                    // Only the conversion's validation matters; its result is discarded.
                    TextOffsets.toSelection(position, editor.getText())
                } catch (ex: IllegalArgumentException) {
                    throw textNotFound(addr, "in \"${addr.describe()}\", ${ex.message}")
                }
            }

        }
    }

    private fun textNotFound(addr: TextAddress, message: String): DetailedException =
        DetailedException(
            message,
            JsonEncoder.encode(NotFound(what = "${describeTextPosition(addr.text)} in \"${addr.describe()}\"", nearest = emptyList())),
        )

    private fun describeTextPosition(position: Caret): String = when (position) {
        is LineColumnCaret -> "caret line ${position.line}, column ${position.column}"
        is Selection -> "selection from ${position.from} to ${position.to}"
    }

    /** A selector with no match names nothing the document contains; a rejected selector never reached the document. */
    private fun resolveWebView(addr: WebElementAddress, step: ChooserStep): ClickTarget {
        val found = resolveSingle(addr.describe(), step)
        val node = nodeOf(found, addr.describe(), "a web view")
        val webView = node as? WebView
            ?: throw DetailedException(
                "\"${addr.describe()}\" names a ${ClassNames.nameOf(node::class.java)}, not a web view",
                JsonEncoder.encode(NotFound(what = addr.describe(), nearest = describeAllOfType<WebView>())),
            )

        val bounds = try {
            // A JavaScript error means the selector was rejected; null means it was valid but
            // matched nothing.
            WebElementFinder.findElementBounds(webView, addr.selector)
        } catch (ex: JSException) {
            throw newToolError(
                "the document of \"${addr.describe()}\" rejects the selector \"${addr.selector}\": ${ex.message}"
            )
        } ?: throw DetailedException(
            "nothing in the document of \"${addr.describe()}\" matches the selector \"${addr.selector}\"",
            JsonEncoder.encode(NotFound(what = addr.selector, nearest = emptyList())),
        )

        val rect = bounds.screenBounds

        return newResult(found.window, webView, found.match.idPath(),
            WebViewAnchor(webView, bounds), ScreenBounds(rect.minX, rect.minY, rect.width, rect.height))
    }

    private fun resolveClick(addr: DiagramFormAddress, step: ChooserStep, previous: ClickTarget?): ClickTarget {
        val pane = resolveDiagram(addr.describe(), step)
        // A previous click on the same pane passes its resolved element to the locator.
        val prev = (previous?.anchor as? ModelAnchor)?.takeIf { it.source === pane.target }
        val target = clickResolver.locate(pane.target, addr.element, prev?.target)
        // An element that cannot be clicked still resolves, with a verdict that
        // explains why.
        val notActionable = if (target.isClickable) null else ({
            // Missing reasons are given a fixed text so the message and the encoded reason are
            // never null.
            val why = target.reason() ?: "the resolver gave no reason"
            val kind = target.kind.name.lowercase()
            DetailedException(
                "the $kind \"${target.element().name}\" on \"${addr.describe()}\" was found but cannot be clicked: $why",
                JsonEncoder.encode(NotActionable(check = "CLICKABLE", path = pane.label, detail = why)),
            )
        })
        return ClickTarget(pane.window, windows.infoOf(pane.window), pane.target, pane.label, ModelAnchor(pane.target, target), target.bounds(), target.center(), notActionable)
    }

    /**
     * Nothing on screen answers to the address: the nearest things that do exist are
     * offered, followed by the advice [ifUnresolved] when there is one.
     */
    private fun nothingOnScreen(address: String, ifUnresolved: String?): DetailedException {
        val near = nearbyThings(address)
        // An empty suggestion list means the address may name a context menu item whose menu is
        // closed.
        val suggestions = if (near.isEmpty()) "; a context menu's items are found only while the menu is open" else "; the nearest things that do exist: ${near.joinToString()}"
        return DetailedException(
            "nothing on screen answers to \"$address\"${suggestions}${ifUnresolved?.let { "; $it" } ?: ""}",
            JsonEncoder.encode(NotFound(what = address, nearest = near)),
        )
    }

    /**
     * Reports every window and description that more than one match shares as an
     * ambiguous address, even when the call goes on to fail.
     */
    private fun reportAmbiguous(address: String, paths: List<WindowPath>) {
        val counts = paths.groupingBy { it }.eachCount()
        // Only window and path pairs seen more than once are reported; distinct paths are not
        // ambiguous.
        val dominated = counts.filterValues { it > 1 }.keys
            .map { UnaddressedControl(windows.describeWindow(it.window), "AMBIGUOUS_ADDRESS", address, it.path) }
        // The listener is not called when nothing is shared.
        if (dominated.isNotEmpty()) onAmbiguous(dominated)
    }

    /** Several things answer to the address. */
    private fun ambiguousThing(address: String, candidates: List<String>, identified: Boolean = false): DetailedException {
        val hint = if (identified)
            ". Each is drawn by a row of a list, table or tree, which no id tells apart: name the row and the control's id, as {\"view\": …, \"row\": …, \"id\": …}, with the view and row from the control's cell in ui_find_nodes"
        else ""
        return DetailedException(
            "\"$address\" names more than one thing on screen; narrow it with the id of a container that tells them apart: ${candidates.joinToString()}$hint",
            JsonEncoder.encode(Ambiguous(what = address, matches = candidates)),
        )
    }

    /** Whether every match is a plain node that lies in a cell of a list, table or tree. */
    private fun allUniquelyIdentified(matches: List<WindowMatch>): Boolean =
        matches.all {
            val source = it.match as? NodeSource2
            source != null && CellNodeCollector.findCell(source.node) != null
        }

    /**
     * The nearest things that do exist: what answers to the last word alone, and what
     * answers to ids on screen that differ from it only in case.
     */
    private fun nearbyThings(address: String): List<String> {
        val words = address.split(" ")
        val id = words.last()
        val suggestions = mutableListOf<String>()
        // The last word is searched alone only when it differs from the full address.
        if (words.size > 1) findActionableNodes(id).forEach { suggestions.add(describeResolved(it)) }
        val allIds = windows.showingWindows().mapNotNull { it.scene?.root }
            .flatMap { root -> root.lookupAll("*").mapNotNull { it.id } }
        // Ids differing only in case are offered; the exact id is excluded, as it already failed.
        for (other in allIds.filter { it != id && it.equals(id, ignoreCase = true) }.distinct()) {
            findActionableNodes(other).forEach { suggestions.add(describeResolved(it)) }
        }
        return suggestions.distinct()
    }

    /** A match with its window title and, for a popup, the node that owns it. */
    private fun describeResolved(match: WindowMatch): String {
        val owner = match.owner?.let { " (a popup of ${NodeSource2(it).idPath()})" } ?: ""

        return "${windowTitle(match.window)} ${describe(match)}$owner"
    }

    /** A match as the address that found it reads: id path plus an own id the path lacks. */
    fun describe(match: WindowMatch): String {
        val source = match.match
        val node = MenuNodeLocator.resolveNodeOrFallback(match)
        val ownId = when (source) {
            is NodeSource2 -> null
            is MenuItemSource -> source.menuItem.id
            is TabSource -> source.tab.id
            is TableColumnSource -> source.column.id
        }

        // A table column is described by its own id path.
        if (ownId != null && source is TableColumnSource) return "${source.idPath()} #$ownId".trim()

        val path = NodeSource2(node).idPath()
        // The own id is appended only when the drawn node lacks it, so it never appears twice.
        return if (ownId != null && node.id != ownId) "$path #$ownId".trim() else path
    }

    /** The label of the window an address found something in. */
    private fun windowTitle(window: Window): String = windows.labelOf(windows.infoOf(window))

    /** The address's words, id prefixes stripped — the vocabulary ambiguity is judged in. */
    private fun splitWords(address: String): List<String> =
        address.trim().split(WHITESPACE).map { it.removePrefix("#") }.filter { it.isNotEmpty() }

    private fun newResult(
        window: Window,
        node: Node,
        target: String,
        anchor: ChooserCommand,
        bounds: ScreenBounds,
        clickPoint: Point2D = ClickTarget.centerOf(bounds),
    ): ClickTarget =
        ClickTarget(window, windows.infoOf(window), node, target, anchor, bounds, clickPoint)

    /** The node of a plain node match; any other kind of match fails as not [expected]. */
    private fun nodeOf(found: WindowMatch, address: String, expected: String): Node {
        val source = found.match
        // Only plain node matches yield a node; every other kind fails as not the expected thing.
        if (source is NodeSource2) return source.node
        val firstWord = when (source) {
            is MenuItemSource -> "a menu item"
            is TabSource -> "a tab"
            is TableColumnSource -> "a table column"
            is NodeSource2 -> "a node"
        }
        throw DetailedException(
            "\"$address\" names $firstWord, not $expected",
            JsonEncoder.encode(NotFound(what = address, nearest = emptyList())),
        )
    }

    /** [describe] of every node of type [T] on screen (all showing windows), `[]` when there is none. */
    private inline fun <reified T : Node> describeAllOfType(): List<String> =
        windows.showingWindows().flatMap { window -> window.scene?.root?.lookupAll("*")?.filterIsInstance<T>()?.map { windowTitle(window) + " " + NodeSource2(it).idPath() } ?: emptyList() }

    /**
     * Every diagram entry and every diagram pane on screen that is not the editor of an entry,
     * with its window title.
     */
    fun listDiagramPanes(): List<String> =
        windows.showingWindows().flatMap { window ->
            window.scene?.root?.lookupAll("*")
                ?.filter { it is DiagramEntry2 || (it is DiagramPane2 && generateSequence(it.parent) { p -> p.parent }.none { p -> p is DiagramEntry2 }) }
                ?.map { windowTitle(window) + " " + NodeSource2(it).idPath() }
                ?: emptyList()
        }

    /** The address names something other than a diagram pane: the panes on screen are offered. */
    private fun notDiagramPane(address: String, node: Node): DetailedException {
        val available = listDiagramPanes()
        val scope = if (available.isEmpty()) "; no diagram pane is on screen" else "; the diagram panes on screen: ${available.joinToString()}"

        return DetailedException(
            "\"$address\" names a ${ClassNames.nameOf(node::class.java)}, not a diagram pane$scope",
            JsonEncoder.encode(NotFound(what = address, nearest = available)),
        )
    }

    companion object {
        private val WHITESPACE = Regex("\\s+")
    }
}
