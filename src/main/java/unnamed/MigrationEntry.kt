package unnamed

/**
 * A migration entry in the list. [muted] entries are shown greyed out.
 */
class MigrationEntry(
    val migration: MigrationFile,
    val muted: Boolean,
) : SelectionMarker
