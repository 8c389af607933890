package unnamed;

/**
 * Singleton error meaning the license key was not found during renewal.
 */
public final class LicenseKeyNotFoundError implements RenewalError {
    public static final LicenseKeyNotFoundError INSTANCE=new LicenseKeyNotFoundError();

    private LicenseKeyNotFoundError() {
    }

    @Override
    public String toString() {
        return "LicenseKeyNotFound";
    }

    @Override
    public int hashCode() {
        // Fixed hash, consistent with equals treating all instances as equal.
        return 281341902;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof LicenseKeyNotFoundError)) {
            return false;
        }
        return true;
    }
}
