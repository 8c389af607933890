package unnamed

/**
 * A migration entry in the list. [muted] entries are shown greyed out.
 */
class MigrationItem2(
    val migration: MigrationFile,
    val muted: Boolean,
) : SelectionMarker
