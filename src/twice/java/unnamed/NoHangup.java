/*
 * A singleton state for no hangup at all. INSTANCE is the only value, toString prints None, and
 * any NoHangup is equal to it.
 */
package unnamed;

/**
 * No hangup.
 */
public final class NoHangup implements HangupState {
    public static final NoHangup INSTANCE = new NoHangup();

    private NoHangup() {
    }

    @Override
    public String toString() {
        return "None";
    }

    @Override
    public int hashCode() {
        return -1715640735;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NoHangup)) return false;
        NoHangup that = (NoHangup) o;
        return true;
    }
}
