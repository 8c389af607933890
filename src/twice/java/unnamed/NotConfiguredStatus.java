/*
 * Singleton status whose label is the localized text for the key status.notConfigured.
 */
package unnamed;

public final class NotConfiguredStatus implements ConfigStatus {
    public static final NotConfiguredStatus INSTANCE = new NotConfiguredStatus();

    private NotConfiguredStatus() {
    }

    public String getLabel() {
        return Localizer.INSTANCE.localize("status.notConfigured");
    }

    public String toString() {
        return "NotConfigured";
    }

    public int hashCode() {
        return -991531398;
    }

    /**
     * Any NotConfiguredStatus equals INSTANCE, and every instance shares one fixed hash code;
     * toString returns the plain variant name.
     */
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NotConfiguredStatus)) return false;
        return true;
    }
}
