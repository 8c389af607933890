/*
 * Refers to a shape by its integer position. Two instances are equal exactly when their indexes
 * match, and hashCode uses the same index, so instances work as map and set keys.
 */
package unnamed;

/**
 * A reference to a shape by its position in the shape list.
 */
public final class ShapeIndex implements ShapeRef {

    private final int index;

    public ShapeIndex(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    public String toString() {
        return "the shape at index " + this.index;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.index);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The pattern match also rejects null and the other ShapeRef implementation,
        // TableOrViewRef, so neither ever equals an index reference.
        if (!(o instanceof ShapeIndex other)) {
            return false;
        }
        return this.index == other.index;
    }

}
