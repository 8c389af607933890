package unnamed;

/**
 * Turns an id into a URL fragment: null gives an empty string, and any other id gets a "#" prefix,
 * so "top" becomes "#top". The static formatFragment exposes the private method through a given
 * instance.
 */
public final class FragmentFormatter {
    public static final FragmentFormatter instance = new FragmentFormatter();

    private FragmentFormatter() {
    }

    private final String fragment(String id) {
        return id == null ? "" : "#" + id;
    }

    public static final String formatFragment(FragmentFormatter formatter, String id) {
        return formatter.fragment(id);
    }
}
