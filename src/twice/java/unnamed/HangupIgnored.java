/*
 * A singleton state for a hangup that is ignored. The private constructor leaves INSTANCE as the
 * only value, equality is decided by type, and the hash is a fixed constant.
 */
package unnamed;

/**
 * A hangup that is ignored.
 */
public final class HangupIgnored implements HangupState {
    public static final HangupIgnored INSTANCE = new HangupIgnored();

    private HangupIgnored() {
    }

    @Override
    public String toString() {
        return "HangupIgnored";
    }

    @Override
    public int hashCode() {
        return -989226884;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HangupIgnored)) return false;
        HangupIgnored that = (HangupIgnored) o;
        return true;
    }
}
