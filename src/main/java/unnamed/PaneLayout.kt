package unnamed

/**
 * Translates between the layout a [PaneNode] stores and the grid used to lay out its nodes.
 */
internal object PaneLayout {

    /**
     * Gives a chart pane two column tracks and two row tracks of equal share.
     */
    fun layoutChart(panel: PaneUnit) {
        // The chart pane gets 2 columns and 2 rows, each with a share of 1.0.
        panel.setSizes(stackedFor(2), stackField1For(2))
    }

    /**
     * Gives a table two column tracks and one row track of equal share.
     */
    fun layoutTable(panel: TableNode) {
        panel.setSizes(stackedFor(2), stackField1For(1))
    }

    /** [count] column tracks of equal share. */
    private fun stackedFor(count: Int): MutableList<SourceSpec> =
        ArrayList<SourceSpec>(count).apply { repeat(count) { add(ShareSize(1.0)) } }

    /** [count] row tracks of equal share. */
    private fun stackField1For(count: Int): MutableList<SourceSpec> =
        ArrayList<SourceSpec>(count).apply { repeat(count) { add(ShareSize(1.0)) } }

    /**
     * Builds the layout grid of a pane, with a tile for each of its nodes.
     */
    fun buildGrid(chart: PaneNode): TileGrid2 {
        val layout = computeLayout(chart)
        return TileGrid2(layout, placeItems(chart, layout).toMutableList())
    }

    /**
     * The pane's stored tracks when it has both columns and rows; otherwise a uniform grid as large as
     * the furthest extent of its nodes, at least 1.
     */
    fun computeLayout(chart: PaneNode): DashboardGrid {
        // Stored tracks are used only when both lists are set; one list alone falls back to the
        // uniform grid.
        if (chart.isStacked.isNotEmpty() && chart.stackField.isNotEmpty()) {
            return DashboardGrid(
                chart.isStacked.map { it.toTrackSpec() }.toMutableList(),
                chart.stackField.map { it.toTrackSpec() }.toMutableList(),
                8.0,
            )
        }
        // A node at row 2 spanning 3 rows reaches extent 5; a node with no row counts from 0; no
        // nodes gives 1.
        val extent = chart.chartKind.maxOfOrNull { (it.row ?: 0) + it.rowSpan } ?: 1
        return DashboardGrid.uniform(maxOf(extent, 1))
    }

    fun findFreeCell(tileGrid2: TileGrid2): GridCell? {
        for (row in tileGrid2.trackSpec.rows.indices) {
            for (column in tileGrid2.trackSpec.columns.indices) {
                // Scans row by row, so the free cell found first is the top-most, then left-most.
                if (tileGrid2.isFree(column, row)) {
                    return GridCell(row, column)
                }
            }
        }
        return null
    }


    /**
     * One tile per node — its stored cell when the cell is set and fits, otherwise the first free cell.
     * When no cell is free, a row is added and the node goes to its first cell.
     */
    fun placeItems(node: PaneNode, grid: DashboardGrid): List<GridTile> {
        val tiles = TileGrid2(grid, mutableListOf())
        for (child in node.chartKind) {
            val row = child.row
            val column = child.column
            // A stored cell is kept only when both row and column are set and the whole span fits
            // among the tiles placed so far.
            if (row != null && column != null && tiles.isFree(column, row, child.columnSpan, child.rowSpan)) {
                tiles.addTile(GridTile(
                    child.name,
                    column = column, row = row,
                    columnSpan = child.columnSpan, rowSpan = child.rowSpan
                ))
                continue
            }
            // With no free cell a row is appended at the end and the node takes its first column.
            val free = findFreeCell(tiles) ?: GridCell(grid.rows.size, 0).also {
                tiles.insertRow(grid.rows.size)
            }
            // A node moved to a free cell is placed without its spans, so it takes the default
            // tile size.
            tiles.addTile(GridTile(child.name, column = free.column, row = free.row))
        }
        // A copy, so later changes to the working grid do not alter the result.
        return tiles.tiles.toList()
    }

    /**
     * The grid as a value: its tracks and the placement of each tile by key.
     */
    fun snapshot(grid: DashboardGrid, list: List<GridTile>): BiGridSnapshot =
        BiGridSnapshot(
            grid.columns.map { it.toSourceSpec() },
            grid.rows.map { it.toSourceSpec() },
            list.associate { tile ->
                tile.key to ChartSeries(tile.row, tile.column, tile.rowSpan, tile.columnSpan)
            },
        )

    /** Stores the grid's tracks in the pane and moves each node to the cell of its tile. */
    fun applyPlacements(node:PaneNode,  grid: DashboardGrid, list: List<GridTile>) {
        // setSizes notifies listeners only when the tracks really changed.
        node.setSizes(grid.columns.map { it.toSourceSpec() }, grid.rows.map { it.toSourceSpec() })
        list.forEach { tile ->
            node.chartKind.find { it.name == tile.key }?.let {
                it.row = tile.row
                it.column = tile.column
                it.rowSpan = tile.rowSpan
                it.columnSpan = tile.columnSpan
            }
        }
    }

    /**
     * Applies only what changed between [before] and [after]. Nodes are found by their label;
     * a placement whose node is not found is skipped.
     */
    fun applyDiff(node:PaneNode, before: BiGridSnapshot, after: BiGridSnapshot) {
        val pairs = after.columns.zip(before.columns)
        // The size check catches added or removed tracks, which zip alone would miss.
        node.setSizes(if (after.columns.size != before.columns.size || pairs.any { it.first != it.second }) after.columns else node.isStacked,
            if (after.rows.size != before.rows.size || after.rows.zip(before.rows).any { it.first != it.second }) after.rows else node.stackField)
        after.places.forEach { (name, place) ->
            if (before.places[name] == place) return@forEach
            node.chartKind.find { it.name == name }?.let {
                it.row = place.row
                it.column = place.column
                it.rowSpan = place.rowSpan
                it.columnSpan = place.columnSpan
            }
        }
    }

    /**
     * A fixed track also passes its pixel value as the track's size.
     */
    private fun SourceSpec.toTrackSpec(): TrackSize = when (this) {
        is ShareSize -> TrackSize(RelativeSize(weight))
        is FixedSize -> TrackSize(FixedSize2(px), px)
    }

    private fun TrackSize.toSourceSpec(): SourceSpec = when (val trackUnit = unit) {
        is RelativeSize -> ShareSize(trackUnit.value)
        is FixedSize2 -> FixedSize(trackUnit.value)
    }
}
