/*
 * Singleton status whose label is the localized text for the key status.configured.
 */
package unnamed;

public final class ConfiguredStatus implements ConfigStatus {
    public static final ConfiguredStatus INSTANCE = new ConfiguredStatus();

    private ConfiguredStatus() {
    }

    public String getLabel() {
        return Localizer.INSTANCE.localize("status.configured");
    }

    public String toString() {
        return "Configured";
    }

    public int hashCode() {
        return -457267755;
    }

    /**
     * Equality is by type, so any ConfiguredStatus matches INSTANCE; toString gives the plain name
     * used in debugging.
     */
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConfiguredStatus)) return false;
        return true;
    }
}
