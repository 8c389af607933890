package unnamed;

/**
 * Singleton filter meaning off. equals accepts any OffSetting, and the fixed hash keeps hashCode
 * consistent with it.
 */
public final class OffSetting implements TextFilter {
    public static final OffSetting instance = new OffSetting();

    private OffSetting() {
    }

    /**
     * The text shown for this setting, unlike DefaultSetting, which returns null.
     */
    public String describe() {
        return "[off]";
    }

    public String toString() {
        return "Off";
    }

    public int hashCode() {
        return -1263504573;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof OffSetting)) {
            return false;
        } else {
            return true;
        }
    }
}
