/*
 * Immutable pair of Column references, left and right, set once in the constructor and read back
 * through getters.
 */
package unnamed;

import com.alravia.dbschema.schema.Column;

final class ColumnPair2 {
    private final Column left;
    private final Column right;

    public ColumnPair2(Column left, Column right) {
        this.left = left;
        this.right = right;
    }

    public final Column getLeft() {
        return this.left;
    }

    public final Column getRight() {
        return this.right;
    }
}
