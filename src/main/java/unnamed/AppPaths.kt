package unnamed

import java.nio.file.Path
import kotlin.jvm.JvmStatic

/**
 * Where the program keeps its files: the folder of the active [Profile], else the folder the
 * system property "dbs_home" names, else one in the user's home.
 */
object AppPaths {

    /** The folder of the program's files. */
    @JvmStatic
    fun root(): Path = ActiveProfile.resolveLocation("Sys")?.root ?: standardRoot()

    /** The folder of the program's files whatever profile is active. */
    @JvmStatic
    fun standardRoot(): Path = System.getProperty("dbs_home")?.let { Path.of(it) } ?: userDirectory().resolve(".dbs")

    /** The user's home folder. */
    @JvmStatic
    fun userDirectory(): Path = Path.of(System.getProperty("user.home"))

    /** Data the program keeps between runs: conversations, caches, mirrors. */
    @JvmStatic
    fun dataDirectory(): Path = root()

    @JvmStatic
    fun configDirectory(): Path = root().resolve("config")

    @JvmStatic
    fun logsDirectory(): Path = root().resolve("logs")

    @JvmStatic
    fun driversFolder(): Path = root().resolve("drivers")

    /** The JDBC driver files of one database kind. */
    @JvmStatic
    fun driverPath(dbms: String): Path = driversFolder().resolve(dbms)

    /** The drivers of a database kind shipped with the program: "drivers/<dbms>" in the folder it runs from. */
    @JvmStatic
    fun resourceDriverPath(dbms: String): Path = Path.of(System.getProperty("user.dir")).resolve("drivers").resolve(dbms)

    /** The installed drivers, one folder per database kind. */
    @JvmStatic
    fun installedDriversDir(): Path = driversFolder()

    /** Drivers downloaded while the program ran, installed at the next start. */
    @JvmStatic
    fun startupDriversDir(): Path = root().resolve("drivers-download")

    @JvmStatic
    fun downloadedDriverDir(dbms: String): Path = startupDriversDir().resolve(dbms)

    /** The drivers that a newer download replaced. */
    @JvmStatic
    fun backupDriversDir(): Path = root().resolve("drivers-backup")

    @JvmStatic
    fun validatorsDir(): Path = root().resolve("validators")

    @JvmStatic
    fun exportersDir(): Path = root().resolve("exporters")

    @JvmStatic
    fun permissionPlanDirectory(): Path = root().resolve("permission-plans")

    @JvmStatic
    fun sshConfigurationsDirectory(): Path = configDirectory().resolve("ssh")

    @JvmStatic
    fun scriptsDirectory(): Path = root().resolve("scripts")

    @JvmStatic
    fun toolCallLogPath(): Path = logsDirectory().resolve("tool-calls.log")

    val proxyDirectory: Path get() = configDirectory().resolve("proxy")

    /** The user's own stylesheets: custom-stable.css, written by the custom CSS editor. */
    val stylesheetDir: Path get() = root().resolve("styles")

    /** A stylesheet the user adds after the theme's, when it exists. */
    val userStylesheet: Path get() = configDirectory().resolve("user.css")

    @JvmStatic
    fun getCustomCssFile(): Path = stylesheetDir.resolve("custom-stable.css")
}
