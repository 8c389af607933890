/*
 * Keeps permission plans as .dbp files in one directory, by default
 * AppPaths.permissionPlanDirectory(). Listing parses each .dbp file with PermissionPlanLoader and
 * keeps the plans whose stored database id fits the project. Saving writes through
 * PermissionPlanStore to the name from planFileName and records that file on the plan. Renaming
 * deletes the old file before the plan takes its new name, so the deletion still resolves the old
 * name, and then saves.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.security.PermissionPlan
import com.alravia.dbschema.schema.security.store.PermissionPlanLoader
import com.alravia.dbschema.schema.security.store.PermissionPlanStore

import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path

import kotlin.io.path.createDirectories
import kotlin.io.path.deleteIfExists
import kotlin.io.path.extension
import kotlin.io.path.listDirectoryEntries

import org.apache.logging.log4j.LogManager

object PermissionPlanFiles {
    private val log = ServiceLogger(LogManager.getLogger(classNameOf<PermissionPlanFiles>()))

    fun listPermissionPlans(project: Project, directory: Path = AppPaths.permissionPlanDirectory()): List<PermissionPlan> {
        if (!Files.isDirectory(directory)) return emptyList()
        val result = mutableListOf<PermissionPlan>()
        // Entries are sorted, so plans come back in path order.
        for (file in directory.listDirectoryEntries().sorted()) {
            if (!Files.isRegularFile(file) || !file.extension.equals("dbp", true)) continue
            try {
                val plan = PermissionPlan(project, file.fileName.toString())
                val loader = PermissionPlanLoader(plan)
                Files.newInputStream(file).use { loader.parse(it) }
                val dbId = loader.loadedDbId
                // A plan with no stored database id is kept; one whose id differs from the
                // project's, ignoring case, is skipped.
                if (dbId != null && !dbId.equals(project.dbId, true)) continue
                plan.file = file.toFile()
                result.add(plan)
            } catch (e: Exception) {
                log.error(e) { "cannot read the permission plan file ${file.fileName}" }
            }
        }
        return result
    }

    fun savePlan(plan: PermissionPlan, directory: Path = AppPaths.permissionPlanDirectory()) {
        val file = directory.resolve(planFileName(plan))
        directory.createDirectories()
        // The writer is closed once the PermissionPlanStore constructor returns.
        Files.newBufferedWriter(file, StandardCharsets.UTF_8).use { PermissionPlanStore(plan, it) }
        plan.file = file.toFile()
    }

    fun deletePlanFile(plan: PermissionPlan, directory: Path = AppPaths.permissionPlanDirectory()) {
        // The recorded file takes precedence over the computed name, so a plan read from a
        // differently named file is still found.
        val file = plan.file?.toPath() ?: directory.resolve(planFileName(plan))
        try {
            file.deleteIfExists()
        } catch (e: Exception) {
            log.error(e) { "cannot delete the permission plan file ${file.fileName}" }
        }
    }

    fun renamePlan(plan: PermissionPlan, newName: String, directory: Path = AppPaths.permissionPlanDirectory()) {
        deletePlanFile(plan, directory)
        plan.rename(newName)
        savePlan(plan, directory)
    }

    /**
     * For example, dbId mydb and name a/b:c give mydb.a_b_c.dbp; each of \ / : * ? " < > | becomes
     * an underscore, then surrounding spaces are trimmed.
     */
    fun planFileName(plan: PermissionPlan): String = "${plan.project.dbId}.${sanitizeFileName(plan.name)}.dbp"

    private fun sanitizeFileName(name: String): String =
        name.replace(Regex("[\\\\/:*?\"<>|]"), "_").trim()
}
