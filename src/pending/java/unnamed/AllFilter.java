package unnamed;

public final class AllFilter implements ProxyFilter {
    public static final AllFilter INSTANCE = new AllFilter();

    private AllFilter() {
    }

    @Override
    public String toString() {
        return "All";
    }

    @Override
    public int hashCode() {
        return 1216090629;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof AllFilter;
    }
}
