/*
 * SizeUnit that holds one fixed double value, set once at construction.
 */
package unnamed;

public final class FixedSize2 extends SizeUnit {
    private final double value;

    public FixedSize2(double value) {
        super(null);
        this.value = value;
    }

    public final double getValue() {
        return this.value;
    }
}
