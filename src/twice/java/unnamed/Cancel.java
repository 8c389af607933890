/*
 * Singleton SettleAction with a private constructor; toString gives "Cancel", and hashCode returns
 * a fixed constant.
 */
package unnamed;

public final class Cancel implements SettleAction {

    public static final Cancel instance = new Cancel();

    private Cancel() {

    }

    @Override
    public String toString() {
        return "Cancel";
    }

    @Override
    public int hashCode() {
        return -633236441;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Any Cancel object compares equal, which matches the fixed hash code.
        if (!(other instanceof Cancel)) {
            return false;
        }
        Cancel obj = (Cancel)other;
        return true;
    }

}
