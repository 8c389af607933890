/*
 * SizeUnit that holds one relative double value, set once at construction.
 */
package unnamed;

public final class RelativeSize extends SizeUnit {
    private final double value;

    public RelativeSize(double value) {
        super(null);
        this.value = value;
    }

    public final double getValue() {
        return this.value;
    }
}
