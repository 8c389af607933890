/*
 * Sealed: only ColumnBorderHighlight, NoneHighlight, ColumnForeignKeyHighlight and
 * ShapeLineHighlight may implement it directly.
 */
package unnamed;

public sealed interface Highlight permits ColumnBorderHighlight, NoneHighlight, ColumnForeignKeyHighlight, ShapeLineHighlight {
}
