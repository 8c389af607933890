/*
 * Singleton indicator state. Equality depends on type alone, so any Off object equals INSTANCE,
 * and hashCode returns a matching fixed constant.
 */
package unnamed;

/** The indicator is off. */
public final class Off implements IndicatorState {
    public static final Off INSTANCE = new Off();

    private Off() {}

    @Override
    public String toString() {
        return "Off";
    }

    @Override
    public int hashCode() {
        return -149748379;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Off)) {
            return false;
        }
        return true;
    }
}
