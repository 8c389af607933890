/*
 * Stateless singleton LookupResult for a lookup that found nothing.
 */
package unnamed;

public final class AbsentLookupResult implements LookupResult {
    public static final AbsentLookupResult INSTANCE = new AbsentLookupResult();

    private AbsentLookupResult() {
    }

    public String toString() {
        return "Absent";
    }

    public int hashCode() {
        return -1871312832;
    }

    /**
     * Equality is by type, so every AbsentLookupResult matches INSTANCE and shares its fixed hash
     * code.
     */
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AbsentLookupResult)) return false;
        return true;
    }
}
