/*
 * Immutable holder for one value of any type, which may be null.
 */
package unnamed;

public final class ValueHolder2 {
    private final Object value;

    public ValueHolder2(Object value) {
        this.value = value;
    }

    public final Object getValue() {
        return this.value;
    }
}
