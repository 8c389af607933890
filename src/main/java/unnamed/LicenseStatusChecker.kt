/*
 * Decides which updater action follows from a release date, the update on offer, today's date and
 * the running version, each read through an injected provider when checkLicense runs. checkLicense
 * returns RunTheUpdaterAction whenever a date or offer is missing, and otherwise may return
 * TurnedDown or NotLicensed. findReleaseDate reads an offered version's date from its changelog.
 */
package unnamed

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

class LicenseStatusChecker(
    private val releaseDateProvider: () -> LocalDate?,
    private val licenseKeyProvider:    () -> OfferedUpdate?,
    private val todayProvider:         () -> LocalDate,
    private val currentVersionProvider: () -> String,
) {
    companion object {
        // Matches a changelog heading such as "## Version <version> #...# <d.M.yyyy date>".
        private val versionRegex = Regex("""^##\s+Version\s+(\S+)\s*#[^#]*#\s*(\S+)\s*$""")

        private val dateFormatter = DateTimeFormatter.ofPattern("d.M.uuuu")

        // Looks up the release date of the given version in the changelog headings.
        fun findReleaseDate(version: String, changelog: String?): LocalDate? {
            if (changelog == null) return null
            for (line in changelog.lineSequence()) {
                // Lines are trimmed first, so indented headings still match; the first heading
                // with this exact version decides, and an unparseable date there returns null
                // without scanning further.
                val match = versionRegex.find(line.trim()) ?: continue
                if (match.groupValues[1] != version) continue
                return try {
                    LocalDate.parse(match.groupValues[2], dateFormatter)
                } catch (e: DateTimeParseException) {
                    null
                }
            }
            return null
        }
    }

    fun checkLicense(): UpdaterAction {
        val releaseDate = releaseDateProvider() ?: return RunTheUpdaterAction

        val today = todayProvider()
        // Strict comparison: on releaseDate itself the check carries on.
        if (today.isBefore(releaseDate)) {

            return RunTheUpdaterAction
        }

        val offeredUpdate        = licenseKeyProvider() ?: return RunTheUpdaterAction
        val offeredVersion       = offeredUpdate.version
        val offeredVersionChangelog  = offeredUpdate.changelog
        // Without a usable changelog date the offer is dated today, which is not before
        // releaseDate here, so it moves on to the version check.
        val offeredVersionDate = findReleaseDate(offeredVersion, offeredVersionChangelog) ?: todayProvider()
        // A version released before the license date is covered by the license.
        if (offeredVersionDate.isBefore(releaseDate)) {

            return RunTheUpdaterAction
        }

        val currentVersion = currentVersionProvider()
        if (offeredVersion == currentVersion) {
            return TurnedDown(offeredVersion)
        }

        return NotLicensed(offeredVersion, offeredVersionDate, releaseDate)
    }
}
