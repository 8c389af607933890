/*
 * Version segment that holds one integer. Equality and hash code use only that integer, so two
 * parts built from 7 are equal and hash the same.
 */
package unnamed;

/** Integer segment of a driver version. */
final class IntDriverVersionPart extends DriverVersionPart {
    private final int value;

    public int getValue() {
        return this.value;
    }

    public IntDriverVersionPart(int value) {
        super(null);
        this.value = value;
    }

    @Override
    public String toString() {
        return "IntDriverVersionPart(value=" + this.value + ")";
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so this test matches only another IntDriverVersionPart; other
        // DriverVersionPart kinds are never equal to it.
        if (!(o instanceof IntDriverVersionPart other)) {
            return false;
        }
        return this.value == other.value;
    }
}
