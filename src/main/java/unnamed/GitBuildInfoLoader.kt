/*
 * Reads git.properties through the context class loader once, when the object is initialised, and
 * exposes the result as info. Without the resource, every text field is "dev" and the build number
 * and timestamp get epoch placeholders. With it, each missing key falls back on its own.
 */
package unnamed

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Properties
import kotlin.jvm.JvmStatic

object GitBuildInfoLoader {
    /**
     * Lets Java callers read info through a static getter.
     */
    @JvmStatic
    val info: GitBuildInfo = loadInfo()

    private fun loadInfo(): GitBuildInfo {
        val inputStream = Thread.currentThread().contextClassLoader.getResourceAsStream("git.properties") ?: return GitBuildInfo(
            GradleVersion("dev"),
            "dev",
            "dev",
            BuildNumber(LocalDate.ofEpochDay(0), -1),
            LocalDateTime.ofEpochSecond(0, 0, ZoneOffset.UTC),
            "dev"
        )

        val props = Properties()
        inputStream.use {
            props.load(it)
        }

        // Если какое-то свойство не найдено, возвращаем дефолтные значения
        val buildDateStr = props.getProperty("cicd.buildNumber.date")
        // Only an absent key falls back here. A malformed date makes LocalDate.parse throw, and
        // that fails the object's initialisation.
        val buildDate = buildDateStr?.let { LocalDate.parse(it, DateTimeFormatter.ISO_LOCAL_DATE) } ?: LocalDate.ofEpochDay(0)
        val buildNumStr = props.getProperty("cicd.buildNumber.number")
        // Text like "12a" gives null from toLongOrNull, so the number falls back to -1.
        val buildNum = buildNumStr?.toLongOrNull()?.toLong() ?: -1L
        val buildTimestampStr = props.getProperty("cicd.buildTimestampUtc")
        val buildTimestampUtc = buildTimestampStr?.let { LocalDateTime.parse(it, DateTimeFormatter.ISO_LOCAL_DATE_TIME) } ?: LocalDateTime.ofEpochSecond(0, 0, ZoneOffset.UTC)

        // A missing text key becomes "key-not-found", unlike the "dev" values used when the file
        // itself is absent.
        return GitBuildInfo(
            gradle = GradleVersion(props.getProperty("gradle.version") ?: "key-not-found"),
            commitHash = props.getProperty("git.commit.id") ?: "key-not-found",
            branchName = props.getProperty("git.branch") ?: "key-not-found",
            buildNumber = BuildNumber(
                date = buildDate,
                number = buildNum
            ),
            buildTimestampUtc = buildTimestampUtc,
            builtByUser = props.getProperty("cicd.builtByUser") ?: "key-not-found"
        )
    }
}
