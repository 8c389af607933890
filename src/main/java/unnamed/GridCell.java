/*
 * Immutable row and column pair with value equality, fit for use as a map or set key.
 */
package unnamed;

public final class GridCell {
    private final int row;
    private final int column;

    public GridCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public final int getRow() {
        return this.row;
    }

    public final int getColumn() {
        return this.column;
    }

    public String toString() {
        return "GridCell(row=" + this.row + ", col=" + this.column + ")";
    }

    public int hashCode() {
        // Integer.hashCode returns the value itself, so (1, 2) hashes to 33. (0, 33) collides with
        // it, and equals tells the two apart.
        return (Integer.hashCode(this.row) * 31) + Integer.hashCode(this.column);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof GridCell) {
                GridCell gridCell = (GridCell) other;
                if (this.row == gridCell.row && this.column == gridCell.column) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }
}
