/*
 * Moves flat *.conversation files from a folder into a ConversationStore2 while holding an
 * in-process lock and a cross-process lock. migrateFiles handles each file on its own. Content
 * already in the store's migration index is deleted, and other files are recreated by migrateFile.
 * Unreadable files are moved beside the folder by moveToUniquePath, and files that hit I/O
 * failures stay where they are. Every outcome is collected in one MigrationResult.
 */
package unnamed

import com.alravia.common_ai.conversation.impl.persistent.MigratedFlatFile
import java.io.IOException
import java.nio.channels.FileChannel
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import kotlin.time.toKotlinInstant

class ConversationsMigrator(
    private val folder: Path,
    private val target: ConversationStore2,
) {

    fun migrate(): MigrationResult {
        // One lock within this process, then a file lock across processes.
        synchronized(LOCK) {
            // Made absolute so that lockFile.parent is not null when the folder is a one-segment
            // relative path such as conversations.
            val source = this.folder.toAbsolutePath()
            val lockFile = source.resolveSibling("conversations-migration.lock")
            Files.createDirectories(lockFile.parent)
            // The in-process lock is taken first because a second thread in the same JVM that asks
            // for an overlapping FileChannel lock gets OverlappingFileLockException instead of
            // waiting.
            FileChannel.open(
                lockFile,
                StandardOpenOption.CREATE,
                StandardOpenOption.WRITE,
            ).use { channel ->
                channel.lock().use {
                    return migrateFiles(source)
                }
            }
        }
    }

    private fun migrateFiles(source: Path): MigrationResult {
        val migrated = mutableListOf<MigratedPaths>()
        val duplicates = mutableListOf<DeletedConversation>()
        val unreadable = mutableListOf<MovedAside>()
        val failures = mutableListOf<LeftInPlaceFailure>()

        // Lazy, so the store's index is only built once a file's content has been read; an empty
        // or missing folder never queries it.
        val alreadyMigrated = lazy { this.target.indexMigratedFiles() }
        // A failing file must not stop the rest from migrating.
        for (file in this.listConversationFiles(source)) {
            try {
                val content = Files.readAllBytes(file)
                // Keyed by file name and the SHA-256 of the content, so a renamed or edited file
                // does not match an earlier migration.
                val marker = MigratedFlatFile(
                    fileName = file.fileName.toString(),
                    sha256 = content.sha256Hex(),
                )
                val existing = alreadyMigrated.value[marker]
                if (existing != null) {
                    // This content was already migrated: remove the file instead of migrating it again.
                    Files.delete(file)
                    duplicates.add(DeletedConversation(flatFile = file, folder = existing))
                } else {
                    val created = this.migrateFile(file, content, marker)
                    migrated.add(MigratedPaths(flatFile = file, folder = created))
                }
            } catch (error: ConversationDecodeException) {
                try {
                    // Unreadable files go to a folder beside the source folder, not inside it, so
                    // later runs do not list them again.
                    val sibling = source.resolveSibling(UNREADABLE_DIRECTORY_NAME)
                    unreadable.add(
                        MovedAside(
                            flatFile = file,
                            movedTo = this.moveToUniquePath(file, toFolder = sibling),
                            reason = error,
                        )
                    )
                } catch (moveFailure: IOException) {
                    // The decode error is attached to the move failure, so the recorded exception
                    // carries both causes.
                    moveFailure.addSuppressed(error)
                    failures.add(LeftInPlaceFailure(flatFile = file, exception = moveFailure))
                }
            } catch (error: IOException) {
                failures.add(LeftInPlaceFailure(flatFile = file, exception = error))
            }
        }
        return MigrationResult(
            migrated = migrated,
            deleted = duplicates,
            moved = unreadable,
            leftInPlace = failures,
        )
    }

    /**
     * A missing folder or a plain file yields no work; sorting by path fixes the processing order,
     * and with it the order of each result list.
     */
    private fun listConversationFiles(source: Path): List<Path> =
        if (!Files.isDirectory(source)) {
            emptyList()
        } else {
            // Materialize before the stream closes: a lazy stream handle must not escape it.
            Files.newDirectoryStream(source, "*.conversation").use { files ->
                files.filter { Files.isRegularFile(it) }.sorted()
            }
        }

    /** Copies one conversation into the new fileset, then removes the old file. */
    private fun migrateFile(file: Path, content: ByteArray, marker: MigratedFlatFile): Path {
        // The file's last modification time becomes the migrated conversation's time.
        val sentAt = Files.getLastModifiedTime(file).toInstant().toKotlinInstant()
        // Parsing happens before createMigrated, so content the parser rejects has created nothing
        // in the target when the exception reaches migrateFiles.
        val flat = ConversationFileParser2.parse(path = file, bytes = content)
        val conversation = this.target.createMigrated(
            createdAt = sentAt,
            title = baseName(file.toFile()),
            migratedFrom = marker,
        )
        conversation.addMessages(messages = flat.toMessages(createdAt = sentAt, store = conversation))
        Files.delete(file)
        return checkNotNull(conversation.folder) {
            "the conversation migrated from [$file] has no folder after its conversation file was written"
        }
    }

    private fun moveToUniquePath(file: Path, toFolder: Path): Path {
        Files.createDirectories(toFolder)
        val name = file.fileName.toString()
        // For chat.conversation the candidates are chat.conversation, chat-1.conversation,
        // chat-2.conversation and so on; listed files always end in .conversation, so both splits
        // find a dot.
        val base = name.substringBeforeLast('.')
        val extension = name.substringAfterLast('.')
        var attempt = 0
        while (true) {
            val candidate = if (attempt == 0) name else "$base-$attempt.$extension"
            try {
                // Files.move without REPLACE_EXISTING throws FileAlreadyExistsException for a
                // taken name, which moves the loop on to the next suffix.
                return Files.move(file, toFolder.resolve(candidate))
            } catch (e: FileAlreadyExistsException) {
                // try the next suffix
                attempt++
            }
        }
    }

    companion object {
        /**
         * Shared by all instances, so migrators for different folders in one process also run one
         * at a time.
         */
        private val LOCK = Any()
        private const val UNREADABLE_DIRECTORY_NAME = "conversations-unreadable"
    }
}
