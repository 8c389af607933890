/*
 * Stateless singleton GitArea printed as "StagingArea"; equality is by type, so any two instances
 * compare equal under one fixed hash code.
 */
package unnamed;

public final class StagingAreaTag implements GitArea {
    public static final StagingAreaTag INSTANCE = new StagingAreaTag();

    private StagingAreaTag() {
    }

    public String toString() {
        return "StagingArea";
    }

    public int hashCode() {
        return 1941630000;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof StagingAreaTag)) {
            return false;
        } else {
            StagingAreaTag area = (StagingAreaTag)other;
            return true;
        }
    }
}
