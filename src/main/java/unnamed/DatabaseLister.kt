package unnamed

import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.extension
import kotlin.io.path.isDirectory
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name

/**
 * Lists the database servers that can be launched: each folder `<dbms>/launch/<name>` under the
 * given root. A folder holding a Docker compose file is a compose stack ([PrimaryIconSource]), one
 * holding OpenTofu `.tf` files a cloud setup ([SecondaryIconSource]); other folders are skipped.
 */
object DatabaseLister {
    private val composeFiles = setOf("compose.yaml", "compose.yml", "docker-compose.yaml", "docker-compose.yml")

    fun listDatabases(root: Path): List<IconSource> {
        if (!root.isDirectory()) return emptyList()
        val found = mutableListOf<IconSource>()
        for (dbms in root.listDirectoryEntries().filter { it.isDirectory() }.sortedBy { it.name }) {
            val launch = dbms.resolve("launch")
            if (!launch.isDirectory()) continue
            for (config in launch.listDirectoryEntries().filter { it.isDirectory() }.sortedBy { it.name }) {
                val files = config.listDirectoryEntries().filter { Files.isRegularFile(it) }
                when {
                    files.any { it.name in composeFiles } -> found += PrimaryIconSource(dbms.name, config.name, config)
                    files.any { it.extension == "tf" } -> found += SecondaryIconSource(dbms.name, config.name, config)
                }
            }
        }
        return found
    }
}
