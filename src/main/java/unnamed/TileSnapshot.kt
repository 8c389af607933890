/*
 * Records a tile's row, column and spans when built, so matches can compare a tile against them
 * and restore can write them back.
 */
package unnamed

class TileSnapshot(tile: GridTile) {
    private val row = tile.row
    private val column = tile.column
    private val rowSpan = tile.rowSpan
    private val columnSpan = tile.columnSpan

    fun matches(tile: GridTile) =
        tile.row == row && tile.column == column && tile.rowSpan == rowSpan && tile.columnSpan == columnSpan

    fun restore(tile: GridTile) {
        tile.row = row
        tile.column = column
        tile.rowSpan = rowSpan
        tile.columnSpan = columnSpan
    }
}
