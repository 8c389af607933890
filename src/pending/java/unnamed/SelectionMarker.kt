package unnamed

/**
 * A row of the migration list: a migration file ([MigrationItem2]) or the new-migration row ([NoSelection]).
 */
sealed interface SelectionMarker
