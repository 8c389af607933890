package unnamed;

/** The marker for no selection. */
public final class NoSelection implements SelectionMarker {
    /**
     * The only instance; comparing by identity is enough.
     */
    public static final NoSelection instance = new NoSelection();
    private NoSelection() {}
}
