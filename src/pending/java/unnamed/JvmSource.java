package unnamed;

public final class JvmSource implements SettingsSource {
    public static final JvmSource INSTANCE = new JvmSource();

    private JvmSource() {
    }

    @Override
    public String toString() {
        return "Jvm";
    }

    @Override
    public int hashCode() {
        return -726858402;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof JvmSource;
    }
}
