package unnamed

/**
 * Returns `<base>_<n>` for the lowest n from 1 up that the dashboard does not take and that
 * [reserved] does not hold, ignoring case.
 */
internal fun uniqueName(dashboard: Dashboard, base: String, reserved: Collection<String> = emptySet()): String {
    // For example, with base "chart" and "chart_1" taken, this returns "chart_2".
    var ordinal = 1
    while (dashboard.isNameTaken("${base}_$ordinal") ||
        reserved.any { it.equals("${base}_$ordinal", ignoreCase = true) }
    ) ordinal++
    return "${base}_$ordinal"
}

/** Adds a chart at [placement], or at the first free cell when it is null. */
internal fun addChart(
    parent: PaneNode,
    chartType: ChartType,
    placement: ChartSeries?,
    reservedNames: Collection<String>,
): ChartNode =
    addUnit(parent, "chart", placement, reservedNames) { newChart(parent, chartType, it) }

/** Adds a table at [placement], or at the first free cell when it is null. */
internal fun addTable(
    parent: PaneNode,
    placement: ChartSeries?,
    reservedNames: Collection<String>,
): TableNode =
    addUnit(parent, "table", placement, reservedNames) { newTable(parent, it) }

internal fun addPane(
    parent: PaneNode,
    placement: ChartSeries?,
    reservedNames: Collection<String>,
): PaneUnit =
    addUnit(parent, "pane", placement, reservedNames) { newPane(parent, it) }

/**
 * Places a new node in [parent]: checks the given placement or picks a free cell, writes the grid
 * back, then builds the node under a unique name and adds it.
 */
private fun <T : TreeNodeUnit> addUnit(
    parent: PaneNode,
    base: String,
    placement: ChartSeries?,
    reservedNames: Collection<String>,
    build: (String) -> T,
): T {
    // Fails when the parent pane is no longer registered in its dashboard.
    requireInDashboard(parent)
    val before = PaneLayout.buildGrid(parent)
    // A given placement must fit and not overlap; without one, a free cell is claimed, which may
    // grow the grid.
    val actual = placement
        ?.also { checkPlacement(parent, before, it, null, "a new $base") }
        ?: findFreePlacement(before)
    // Writes the grid back first, so a row added by findFreePlacement exists before the node is
    // placed in it.
    PaneLayout.applyPlacements(parent, before.trackSpec, before.tiles)

    // The name is made unique before the node is built, and reservedNames blocks names that are
    // not yet in the dashboard.
    val unit = build(uniqueName(parent.dashboard, base, reservedNames))
    unit.row = actual.row
    unit.column = actual.column
    unit.rowSpan = actual.rowSpan
    unit.columnSpan = actual.columnSpan
    // The node is added only after every placement field is set.
    parent.chartKind.add(unit)
    return unit
}

private fun newChart(parent: PaneNode, chartType: ChartType, name: String): ChartNode =
    ChartNode(parent, name, chartType)

private fun newPane(parent: PaneNode, name: String): PaneUnit =
    PaneUnit(parent, name).also(PaneLayout::layoutChart)

private fun newTable(parent: PaneNode, name: String): TableNode =
    TableNode(parent, name).also(PaneLayout::layoutTable)

/**
 * Fails for a root pane, or for a node already detached from its pane.
 */
internal fun removeUnit(unit: TreeNodeUnit) {
    val parent = requireContainer(unit, "cannot be removed")
    unit.markForDeletion()
    parent.refresh()
}

/**
 * Whether [node] is still in its dashboard's node list.
 */
internal fun isRegistered(node: TreeNodeUnit): Boolean =
    node.dashboard.allFilters.any { it === node }

/**
 * Returns the pane holding [node]; fails for a root pane and for a node no longer in its pane.
 */
private fun requireContainer(node: TreeNodeUnit, verb: String): PaneNode {
    // Only a node whose parent is a PaneNode can be removed; a root pane cannot.
    val parent = requireNotNull(node.parent as? PaneNode) {
        "the root pane '${node.nodeName}' of dashboard '${node.dashboard.name}' fills the tab, so it $verb"
    }
    // Checks identity rather than equals, so an equal copy does not count as being present.
    require(parent.chartKind.any { it === node }) {
        "node '${node.nodeName}' is no longer in '${parent.nodeName}' of dashboard '${node.dashboard.name}'"
    }
    return parent
}

/** Fails when [node] is no longer in its dashboard. */
private fun requireInDashboard(node: PaneNode): Unit = require(node.dashboard.allFilters.any { it === node }) {
    "container '${node.nodeName}' is no longer in dashboard '${node.dashboard.name}'"
}

/** Checks that [p] spans at least one cell, fits the grid and overlaps no tile other than [except]. */
private fun checkPlacement(parent: PaneNode, grid: TileGrid2, p: ChartSeries, except: GridTile?, verb: String) {
    val context = "$verb cannot go at rows ${p.row}..${p.row + p.rowSpan - 1}, columns " +
        "${p.column}..${p.column + p.columnSpan - 1} of '${parent.nodeName}' in dashboard '${parent.dashboard.name}'"
    require(p.rowSpan >= 1 && p.columnSpan >= 1) {
        "$context: a node spans at least one row and one column, not ${p.rowSpan} by ${p.columnSpan}"
    }
    val rows = grid.trackSpec.rows.size
    val columns = grid.trackSpec.columns.size
    // Ends are exclusive; for example, row 2 with rowSpan 2 needs at least 4 rows.
    require(p.row >= 0 && p.column >= 0 && p.row + p.rowSpan <= rows && p.column + p.columnSpan <= columns) {
        "$context: its grid has $columns columns and $rows rows"
    }
    // The except tile is left out so that a node being moved does not block itself.
    val blocking = grid.tiles.filter { it !== except && it.intersects(p.row, p.column, p.rowSpan, p.columnSpan) }
    require(blocking.isEmpty()) {
        "$context: ${blocking.joinToString { it.quoteName }} already covers part of it"
    }
}

/** Claim a free cell, growing the grid by one row when none is free. */
private fun findFreePlacement(grid: TileGrid2): ChartSeries =
    (PaneLayout.findFreeCell(grid) ?: GridCell(grid.trackSpec.rows.size, 0).also { grid.insertRow(grid.trackSpec.rows.size) })
        .run { ChartSeries(row, column) }

private val GridTile.quoteName: CharSequence
    get() = "'$key'"
