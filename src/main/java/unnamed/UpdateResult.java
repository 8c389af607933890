package unnamed;

/**
 * Holds the result of an update check.
 */
public final class UpdateResult {
    private final boolean hasJdbcDriversToUpdate;

    /**
     * Creates a new result instance.
     *
     * @param hasJdbcDriversToUpdate {@code true} when at least one JDBC driver has an update
     */
    public UpdateResult(boolean hasJdbcDriversToUpdate) {
        this.hasJdbcDriversToUpdate = hasJdbcDriversToUpdate;
    }

    /**
     * Returns whether at least one JDBC driver has a pending update.
     *
     * @return {@code true} when at least one JDBC driver has an update
     */
    public final boolean getHasJdbcDriversToUpdate() {
        return hasJdbcDriversToUpdate;
    }

    @Override
    public String toString() {
        return "Result(hasJdbcDriversToUpdate=" + hasJdbcDriversToUpdate + ")";
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which compares only this flag.
        return Boolean.hashCode(hasJdbcDriversToUpdate);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Equality depends only on the flag, so any two results with the same value are equal.
        if (!(other instanceof UpdateResult) || ((UpdateResult) other).hasJdbcDriversToUpdate != hasJdbcDriversToUpdate) return false;
        return true;
    }
}
