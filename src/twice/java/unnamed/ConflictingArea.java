/*
 * Stateless singleton GitArea; equality is by type, so every ConflictingArea equals every other
 * and shares one fixed hash code.
 */
package unnamed;

public final class ConflictingArea implements GitArea {
    public static final ConflictingArea INSTANCE = new ConflictingArea();

    private ConflictingArea() {
    }

    public String toString() {
        return "Conflicting";
    }

    public int hashCode() {
        return 362948504;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ConflictingArea)) {
            return false;
        } else {
            ConflictingArea area = (ConflictingArea)other;
            return true;
        }
    }
}
