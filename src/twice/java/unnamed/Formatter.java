package unnamed;

/**
 * Refreshes from and formats a {@link CursorState}.
 */
public interface Formatter {

    /**
     * The flag tells whether the state changed since the last refresh.
     */
    void onRefresh(CursorState state, boolean changed);

    String format(CursorState state);
}
