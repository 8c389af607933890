package unnamed;

/**
 * Singleton filter. describe returns null here, unlike OffSetting. equals accepts any
 * DefaultSetting, and the fixed hash keeps hashCode consistent with it.
 */
public final class DefaultSetting implements TextFilter {
    public static final DefaultSetting instance = new DefaultSetting();

    private DefaultSetting() {
    }

    public String describe() {
        return null;
    }

    public String toString() {
        return "ModelDefault";
    }

    public int hashCode() {
        return -742863996;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof DefaultSetting)) {
            return false;
        } else {
            return true;
        }
    }
}
