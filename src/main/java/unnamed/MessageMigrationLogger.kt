/*
 * Runs a conversation migration built by a caller-supplied factory and turns its result into log
 * entries. A failure logs one error and stops; otherwise each migrated, deleted, moved or
 * left-in-place conversation gets its own entry.
 */
package unnamed

import org.apache.logging.log4j.LogManager

/** Runs the AI conversation migration and logs its outcome. */
object MessageMigrationLogger {

    /**
     * Built on first access rather than when the object initializes.
     */
    private val logger by lazy {
        ServiceLogger(LogManager.getLogger(classNameOf(MessageMigrationLogger::class.java)))
    }

    fun migrate(migratorFactory: () -> ConversationsMigrator) {
        // The factory is called inside the try, so a failure while building the migrator is caught
        // and logged too.
        val result = try {
            migratorFactory().migrate()
        } catch (exception: Exception) {
            logger.error(exception) { migrationFailureMessage() }
            return
        } catch (error: ExceptionInInitializerError) {
            logger.error(error) { initFailureMessage() }
            return
        }
        result.migrated.forEach { migrated -> logger.info { describeMigrated(migrated) } }
        result.deleted.forEach { deleted -> logger.info { describeDeleted(deleted) } }
        // Moved and left-in-place conversations log at warn level with their cause attached;
        // migrated and deleted ones log at info.
        result.moved.forEach { moved -> logger.warn(moved.reason) { describeMoved(moved) } }
        result.leftInPlace.forEach { failure -> logger.warn(failure.exception) { describeLeftInPlace(failure) } }
    }


    private fun migrationFailureMessage() =
        "the AI conversations could not be migrated; the next startup tries again"

    private fun initFailureMessage() =
        "the AI conversations could not be migrated; the next startup tries again"

    private fun describeMigrated(migrated: MigratedPaths) =
        "migrated the AI conversation [${migrated.flatFile}] into [${migrated.folder}]"

    private fun describeDeleted(deleted: DeletedConversation) =
        "deleted the AI conversation [${deleted.flatFile}], already migrated into [${deleted.folder}]"

    private fun describeMoved(moved: MovedAside) =
        "moved the undecodable AI conversation [${moved.flatFile}] to [${moved.movedTo}]"

    private fun describeLeftInPlace(failure: LeftInPlaceFailure) =
        "left the AI conversation [${failure.flatFile}] in place, for the next startup to migrate"
}
