package unnamed

import java.nio.file.Path

/** What one run of [ConversationsMigrator] did with each old `.conversation` file. */
data class MigrationResult(
    val migrated: List<MigratedPaths>,
    val deleted: List<DeletedConversation>,
    val moved: List<MovedAside>,
    val leftInPlace: List<LeftInPlaceFailure>,
)

/** An old conversation file migrated into its new conversation folder. */
data class MigratedPaths(val flatFile: Path, val folder: Path)

/** An old conversation file deleted because an earlier run had already migrated it into [folder]. */
data class DeletedConversation(val flatFile: Path, val folder: Path)

/** An old conversation file that could not be migrated nor moved aside, left for the next run. */
data class LeftInPlaceFailure(val path: Path, val exception: Exception)
