/*
 * Singleton status whose label is the localized text for the key status.outOfDate.
 */
package unnamed;

public final class OutOfDateStatus implements ConfigStatus {
    public static final OutOfDateStatus INSTANCE = new OutOfDateStatus();

    private OutOfDateStatus() {
    }

    public String getLabel() {
        return Localizer.INSTANCE.localize("status.outOfDate");
    }

    public String toString() {
        return "OutOfDate";
    }

    public int hashCode() {
        return 896933020;
    }

    /**
     * Equality is by type alone, so every OutOfDateStatus matches INSTANCE and hashes to the same
     * constant.
     */
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OutOfDateStatus)) return false;
        return true;
    }
}
