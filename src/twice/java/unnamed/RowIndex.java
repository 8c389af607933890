/*
 * Refers to a row by a non-negative position. Construction rejects negative indexes, describe()
 * gives a readable label, and equality and hashing use the index alone.
 */
package unnamed;

public final class RowIndex implements RowReference {
    private final int index;

    public RowIndex(int index) {
        this.index = index;
        // Zero is accepted, while -1 throws IllegalArgumentException before the object can be
        // used.
        boolean nonNegative = this.index >= 0;
        if (!nonNegative) {
            String message = "row index must not be negative: " + this.index;
            throw new IllegalArgumentException(message.toString());
        }
    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    public String describe() {
        // Gives a label such as "row index 4", which differs from toString's "Index(index=4)".
        return "row index " + this.index;
    }

    public String toString() {
        return "Index(index=" + this.index + ")";
    }

    public int hashCode() {
        return Integer.hashCode(this.index);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RowIndex)) {
            return false;
        } else {
            RowIndex otherIndex = (RowIndex)other;
            if (this.index != otherIndex.index) {
                return false;
            } else {
                return true;
            }
        }
    }
}
