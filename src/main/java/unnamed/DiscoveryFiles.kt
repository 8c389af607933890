package unnamed

import com.alravia.dbschema.ai.mcp.puppet.instance.discovery.DiscoveryRecord
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.SeekableByteChannel
import java.nio.file.DirectoryIteratorException
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.nio.file.attribute.PosixFilePermission
import java.nio.file.attribute.PosixFilePermissions
import java.time.Duration
import java.time.Instant
import java.time.InstantSource
import java.time.format.DateTimeParseException
import java.util.Optional
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

internal class DiscoveryFiles(
    private val root: Path,
    private val startTimeOf: (Long) -> Instant?,
    private val clock: InstantSource
) {
    companion object {
        /** Age after which an empty or undecodable discovery file counts as stale. */
        private val staleAfter: Duration = Duration.ofMinutes(1L)

        /**
         * Pretty printing keeps the discovery file readable by hand.
         */
        private val writer = Json { prettyPrint = true }
        /**
         * Unknown keys are ignored so records carrying extra fields still decode.
         */
        private val reader = Json { ignoreUnknownKeys = true }

        private val ownerReadWrite =
            setOf(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE)

        /** `CREATE_NEW` reserves the file with exactly one winner per profile, with no read-then-write window. */
        private val createOptions =
            setOf(StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE)

        /** The start time of the process with that identifier, or `null` when there is no such process or its start is unknown. */
        fun startInstantOf(pid: Long): Instant? =
            ProcessHandle.of(pid).flatMap(::startInstantOptional).orElse(null)

        /** The optional form, needed to compose `flatMap`. */
        private fun startInstantOptional(handle: ProcessHandle): Optional<Instant> = handle.info().startInstant()
    }

    /** The discovery file of [profile], under the `config/` directory of the profile ("{MAIN}": of [root]). */
    fun configPath(profile: String): Path =
        (if (profile == "{MAIN}") root else Profile.rootFor(root, profile)).resolve("config").resolve("puppet.json")

    /** Creates the `config/` directory of [profile]. */
    fun createConfigDir(profile: String) {
        val directory = configPath(profile).parent
        try {
            Files.createDirectories(directory)
        } catch (e: IOException) {
            throw CheckException("the configuration directory $directory of the profile \"$profile\" cannot be created: ${e.message}", e)
        }
    }

    /**
     * Fails when the discovery file exists, even a dangling link, since links are not followed.
     */
    fun ensureNotRunning(profile: String) {
        val path = configPath(profile)
        if (Files.exists(path, LinkOption.NOFOLLOW_LINKS)) {
            throw alreadyRunningError(profile, path, FileAlreadyExistsException(path.toString()))
        }
    }

    /**
     * Fails when the profile already has a discovery file; a partly written file is removed so it
     * does not block the next start.
     */
    fun write(record: DiscoveryRecord) {
        val path = configPath(record.name)
        val buffer = ByteBuffer.wrap(writer.encodeToString(DiscoveryRecord.serializer(), record).toByteArray(Charsets.UTF_8))
        val channel = try {
            openChannel(path)
        } catch (e: FileAlreadyExistsException) {
            throw alreadyRunningError(record.name, path, e)
        } catch (e: IOException) {
            throw writeError(path, record.name, e)
        }
        try {
            // A single write call may not drain the buffer, so the loop repeats until every byte
            // is out.
            channel.use { channel -> while (buffer.hasRemaining()) channel.write(buffer) }
        } catch (e: IOException) {
            try {
                // A removal failure is attached as suppressed so the original write error stays
                // the one reported.
                Files.deleteIfExists(path)
            } catch (removal: IOException) {
                e.addSuppressed(removal)
            }
            throw writeError(path, record.name, e)
        }
    }

    /**
     * Removes every discovery file that [isStale] judges stale. A file whose check or removal fails
     * with an I/O error is left in place.
     */
    fun cleanStale() {
        for (path in listDiscoveryFiles()) {
            try {
                if (isStale(path)) Files.deleteIfExists(path)
            } catch (_: IOException) {
                // best effort: the file stays where it is
            }
        }
    }

    /**
     * Removes the discovery file of [profile], but only when it still names [pid]; does nothing when the
     * file is gone or cannot be decoded as a record.
     */
    fun deleteIfPid(profile: String, pid: Long) {
        val path = configPath(profile)
        val current = readPid(path)
        // Only the owner of the file removes it, so a newer instance that took over the profile
        // keeps its record.
        if (current == null || current != pid) return
        Files.deleteIfExists(path)
    }

    private fun alreadyRunningError(profile: String, path: Path, origin: FileAlreadyExistsException): CheckException =
        CheckException(
            "the profile \"$profile\" is already driven by a running instance, whose discovery file is $path",
            origin
        )

    private fun writeError(path: Path, profile: String, origin: IOException): CheckException =
        CheckException("the discovery file $path of the profile \"$profile\" cannot be written: ${origin.message}", origin)

    private fun openChannel(path: Path): SeekableByteChannel {
        // Owner-only permissions apply only on POSIX file systems; elsewhere the file gets the
        // default permissions.
        if (path.fileSystem.supportedFileAttributeViews().contains("posix")) {
            val permissions = PosixFilePermissions.asFileAttribute(ownerReadWrite)
            return Files.newByteChannel(path, createOptions, permissions)
        }
        return Files.newByteChannel(path, createOptions)
    }

    private fun listDiscoveryFiles(): List<Path> {
        // The main profile is always checked, even when the profiles directory is missing or
        // unreadable.
        val files = mutableListOf(configPath("{MAIN}"))
        val profiles = root.resolve("profiles")
        try {
            Files.newDirectoryStream(profiles).use { entries ->
                for (entry in entries) {
                    // Only directories count as profiles; the discovery file need not exist, and a
                    // missing one fails its check and is skipped.
                    if (Files.isDirectory(entry)) files.add(entry.resolve("config").resolve("puppet.json"))
                }
            }
        } catch (_: IOException) {
            // no readable profiles directory: the files found so far
        } catch (_: DirectoryIteratorException) {
            // an I/O error while iterating ends the scan early
        }
        return files
    }

    /**
     * A missing file and an undecodable record both give null; other I/O errors reach the caller.
     */
    private fun readPid(path: Path): Long? {
        val content = try {
            String(Files.readAllBytes(path), Charsets.UTF_8)
        } catch (_: NoSuchFileException) {
            return null
        }
        return try {
            reader.decodeFromString(DiscoveryRecord.serializer(), content).pid
        } catch (_: SerializationException) {
            null
        }
    }

    /**
     * Whether the record at [path] names a process that no longer runs with the recorded start time.
     * An empty or undecodable file is stale once older than [staleAfter]; an unparsable start time is
     * always stale.
     */
    private fun isStale(path: Path): Boolean {
        // An empty file may be a record still being written, so it survives until the grace period
        // passes.
        if (Files.size(path) == 0L) return isExpired(path)
        val content = String(Files.readAllBytes(path), Charsets.UTF_8)
        val record = try {
            reader.decodeFromString(DiscoveryRecord.serializer(), content)
        } catch (_: SerializationException) {
            // Undecodable content gets the same grace period, as it may be a partial write.
            return isExpired(path)
        }
        val recordedStart = try {
            Instant.parse(record.startedAtUtc)
        } catch (_: DateTimeParseException) {
            return true
        }
        // A process that exited gives null, which never equals a parsed start, so its record is
        // stale.
        val liveStart = startTimeOf(record.pid)
        return liveStart != recordedStart
    }

    /**
     * With a one-minute grace period, a file modified at 12:00:00 expires once the clock passes
     * 12:01:00.
     */
    private fun isExpired(path: Path): Boolean =
        Files.getLastModifiedTime(path).toInstant().isBefore(clock.instant().minus(staleAfter))
}
