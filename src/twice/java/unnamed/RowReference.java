package unnamed;

/**
 * Sealed reference to a row, by index or by path, describable as text.
 */
public sealed interface RowReference permits RowIndex, RowPath {
    public String describe();
}
