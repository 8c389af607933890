package unnamed;

/**
 * Singleton error value meaning there was no renewal.
 */
public final class NoRenewalError implements RenewalError{
    public static final NoRenewalError INSTANCE=new NoRenewalError();

    private NoRenewalError() {
    }

    @Override
    public String toString() {
        return "NoRenewal";
    }

    @Override
    public int hashCode() {
        // Fixed hash, consistent with equals treating all instances as equal.
        return -1703402890;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof NoRenewalError)) {
            return false;
        }
        return true;
    }
}
