package unnamed

/**
 * A row of the migration list: a migration file ([MigrationEntry]) or the new-migration row
 * ([NoSelection]). Sealed, so only these two implement it.
 */
sealed interface SelectionMarker

/** The marker for no selection: the new-migration row; comparing by identity is enough. */
data object NoSelection : SelectionMarker
