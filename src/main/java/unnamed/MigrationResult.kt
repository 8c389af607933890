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
typealias MigratedPaths = Migrated

/** An old conversation file deleted because an earlier run had already migrated it into its folder. */
typealias DeletedConversation = AlreadyMigrated

/** An old conversation file that could not be migrated nor moved aside, left for the next run. */
typealias LeftInPlaceFailure = LeftInPlace
