package unnamed;

/**
 * Singleton result meaning a renewal check found nothing new.
 */
public final class NothingNewResult implements RenewalResult {
    public static final NothingNewResult INSTANCE=new NothingNewResult();

    private NothingNewResult() {
    }

    @Override
    public String toString() {
        return "NothingNew";
    }

    @Override
    public int hashCode() {
        // Fixed hash, consistent with equals treating all instances as equal.
        return -1248614650;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof NothingNewResult)) {
            return false;
        }
        return true;
    }
}
