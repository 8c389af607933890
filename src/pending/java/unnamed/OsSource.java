package unnamed;

public final class OsSource implements SettingsSource {
    public static final OsSource INSTANCE = new OsSource();

    private OsSource() {
    }

    @Override
    public String toString() {
        return "Os";
    }

    @Override
    public int hashCode() {
        return -300541561;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof OsSource;
    }
}
