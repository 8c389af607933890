/*
 * Collects the .sql files under a directory, parses each into a MigrationFile and splits them into
 * included and ignored lists, each sorted by MigrationFile.migrationComparator. A null or
 * non-directory argument, or an I/O failure while walking, gives MigrationScan.EMPTY, and the
 * failure is logged. Callback files are turned into plain files when no versioned, undo or
 * repeatable file is found, and the constructor flags decide whether repeatable and undo files are
 * included.
 */
package unnamed

import java.io.IOException
import java.io.UncheckedIOException
import java.nio.file.Files
import java.nio.file.Path
import kotlin.streams.asSequence
import org.apache.logging.log4j.LogManager

class MigrationScanner(
    private val recursive: Boolean = true,
    private val includeRepeatable: Boolean = true,
    private val includeUndo: Boolean = false
) {

    fun scan(directory: Path?): MigrationScan {
        if (directory == null || !Files.isDirectory(directory)) {
            return MigrationScan.EMPTY
        }

        val allFiles: List<MigrationFile> = try {
            // Depth 1 visits only the direct children; the walk also yields the directory itself,
            // which the regular-file filter drops.
            Files.walk(directory, if (recursive) Int.MAX_VALUE else 1).use { paths ->
                paths.asSequence()
                    .filter(this::isRegularFile)
                    .filter(this::isSqlFile)
                    .map(this::toMigrationFile)
                    .toList()
            }
        } catch (export: IOException) {
            log.error(export)
            return MigrationScan.EMPTY
        } catch (export: UncheckedIOException) {
            log.error(export)
            return MigrationScan.EMPTY
        }


        val included = mutableListOf<MigrationFile>()
        val ignored = mutableListOf<MigrationFile>()

        for (file in convertCallbacks(allFiles)) {
            if (isIncluded(file)) {
                included.add(file)
            } else {
                ignored.add(file)
            }
        }

        return MigrationScan(
            included.sortedWith(MigrationFile.migrationComparator),
            ignored.sortedWith(MigrationFile.migrationComparator)
        )
    }

    private fun convertCallbacks(files: List<MigrationFile>): List<MigrationFile> {
        val hasMigrationFiles = files.any {
            it.kind == TransactionMode.VERSIONED ||
                    it.kind == TransactionMode.UNDO ||
                    it.kind == TransactionMode.REPEATABLE
        }

        // With at least one versioned, undo or repeatable file present, callbacks keep their kind
        // and isIncluded puts them in the ignored list.
        if (hasMigrationFiles) {
            return files
        }

        return files.map {
            if (it.kind == TransactionMode.CALLBACK) {
                it.copy(kind = TransactionMode.PLAIN)
            } else {
                it
            }
        }
    }

    private fun isIncluded(file: MigrationFile): Boolean {
        return when (file.kind) {
            TransactionMode.VERSIONED -> true
            TransactionMode.REPEATABLE -> includeRepeatable
            TransactionMode.UNDO -> includeUndo
            TransactionMode.PLAIN -> true
            TransactionMode.CALLBACK -> false
        }
    }

    private fun isRegularFile(path: Path) = Files.isRegularFile(path)

    /**
     * The extension match ignores case, so "V1__x.SQL" is kept.
     */
    private fun isSqlFile(path: Path) = path.fileName.toString().endsWith(".sql", true)

    private fun toMigrationFile(path: Path) = MigrationFile.parse(path)

    companion object MigrationScannerCompanion {
        private val log = ServiceLogger(
            LogManager.getLogger(
                classNameOf(MigrationScannerCompanion::class.java)
            )
        )
    }
}
