/*
 * The single value for scrolling being off. The private constructor leaves INSTANCE as the only
 * one, equality is decided by type, toString prints Off, and the hash is a fixed constant.
 */
package unnamed;

public final class AutoScrollOff implements AutoScrollMode {
    public static final AutoScrollOff INSTANCE = new AutoScrollOff();

    private AutoScrollOff() {
    }

    @Override
    public String toString() {
        return "Off";
    }

    @Override
    public int hashCode() {
        return -284880116;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AutoScrollOff)) return false;
        AutoScrollOff that = (AutoScrollOff) o;
        return true;
    }
}
