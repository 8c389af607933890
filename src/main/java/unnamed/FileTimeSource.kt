/*
 * Gives the current time in epoch milliseconds. A UTC local date-time from an override file in the
 * config directory wins; otherwise the system time is used, raised to at least the build
 * timestamp.
 */
package unnamed

import java.nio.file.Files
import java.nio.file.Path
import java.time.LocalDateTime
import java.time.ZoneOffset
import kotlin.io.path.readText

internal class FileTimeSource : Clock2 {
    private val timeOverrideFile: Path = AppPaths.configDirectory().resolve("current-date-time.txt")

    // Without an override the system time is used, but never a time before the build time
    override fun now(): Long = readTimeOverride() ?: SystemClock.INSTANCE.now().let { now ->
        val minimum = GitBuildInfoLoader.info.buildTimestampUtc.toInstant(ZoneOffset.UTC).toEpochMilli()
        if (now < minimum) minimum else now
    }

    private fun readTimeOverride(): Long? {
        if (!Files.exists(timeOverrideFile)) return null
        if (!LicenseManager.isFileStateEnabled) return null
        return try {
            // The file text must parse as an ISO local date-time with no offset and is read as
            // UTC. Any failure is logged and yields null, so now() falls back to the clamped
            // system time.
            LocalDateTime.parse(timeOverrideFile.readText().trim()).toInstant(ZoneOffset.UTC).toEpochMilli()
        } catch (ex: Exception) {
            LicenseManager.logger.warn(ex) { "Ignoring invalid time override file '$timeOverrideFile'" }
            null
        }
    }
}
