package unnamed;

/**
 * Singleton result meaning the license was renewed.
 */
public final class RenewedResult implements RenewalResult {
    public static final RenewedResult INSTANCE=new RenewedResult();

    private RenewedResult() {
    }

    @Override
    public String toString() {
        return "Renewed";
    }

    @Override
    public int hashCode() {
        // Fixed hash, consistent with equals treating all instances as equal.
        return -982407079;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof RenewedResult)) {
            return false;
        }
        return true;
    }
}
