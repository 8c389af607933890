package unnamed;

/**
 * Holds a dev-mode switch that is read once, when the class is initialised.
 */
public final class DevModeFlag {
    public static final DevModeFlag instance = new DevModeFlag();
    private static final boolean devMode;

    private DevModeFlag() {
    }

    public final boolean isDevMode() {
        return devMode;
    }

    static {
        boolean value;
        String property = System.getProperty("dev-mode");
        // Boolean.parseBoolean gives true only for "true", ignoring case; a missing property gives
        // false. Changing the property later has no effect.
        value = property != null ? Boolean.parseBoolean(property) : false;
        devMode = value;
    }
}
