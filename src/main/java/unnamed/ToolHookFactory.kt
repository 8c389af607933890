/*
 * Builds a ToolHooks bundle whose entries are lambdas over this factory's private methods. These
 * cover loading and writing project files, collecting validator findings before a save, checking
 * license editions, reading tool modes from presets, and opening workspace dialogs. Each lambda
 * captures only what createToolHooks received and runs its method when invoked. The permission and
 * tool-list suppliers are called on every preset lookup, so each lookup reads current values.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.SchemaMapping
import com.alravia.dbschema.schema.Table
import java.io.File
import java.util.concurrent.ExecutionException
import javafx.scene.Scene
import javafx.stage.Window

class ToolHookFactory {
    /**
     * The getter reads the shared lazy value on each access, so the logger is created on first use
     * and then reused.
     */
    private val logger: ServiceLogger get() = ToolHooks.lazyLogger.value

    fun createToolHooks(
        registry: ProjectRegistry,
        permissionSource: () -> ToolPermissionSource,
        toolsSource: () -> List<ToolDefinition>
    ): ToolHooks {
        // Arguments are positional and must follow ToolHooks' constructor order. The three
        // single-Workspace lambdas share a type, so swapping them would still compile.
        return ToolHooks(
            resolver(registry),
            runner(),
            { file -> loadProjectFile(file) },
            { file, text, charset -> writeFileWith(file, text, charset) },
            { findSaveGateFindings(it) },
            AiSettings.projects,
            { projectId, toolName -> openPreset(permissionSource, toolsSource, projectId, toolName) },
            { hn, mapping -> showMapping(hn, mapping) },
            { hn, pair, projectId -> comparePair(hn, pair, projectId) },
            { hn -> openPanel(hn) },
            { hn -> openValidator(hn) },
            { hn, table -> openTableData(hn, table) },
            { hn -> openDesigner(hn) }
        )
    }

    private fun resolver(registry: ProjectRegistry): ProjectResolver {
        return ProjectResolver.FACTORY.create(registry)
    }

    private fun runner(): FeatureLicense {
        return FeatureLicense { m -> isSupported(m) }
    }

    /**
     * Needs an open scene, otherwise it throws a tool error. An ExecutionException from loading is
     * unwrapped, so callers see its cause, or the exception itself when it has no cause.
     */
    private fun loadProjectFile(file: File): Project {
        val currentScene = LicenseBadge.currentScene()
            ?: throw newToolError("No DbSchema window is open to load the project in.")
        return try {
            loadProject(currentScene, file).project
        } catch (err: ExecutionException) {
            throw err.cause ?: err
        }
    }

    /**
     * Returns an empty list when the license gate is off, or when validation throws (the error is
     * logged). Otherwise each issue from every pass becomes "detail: unit name", so detail D on
     * unit orders gives "D: orders".
     */
    private fun findSaveGateFindings(project: Project): List<String> {
        if (!AppContext.instance.licenseGate().isEnabled()) {
            return emptyList()
        }
        val passes = try {
            ValidatorSet.validateAll(project)
        } catch (e: Exception) {
            logger.error(e) { "the validators failed before an AI tool saved the project" }
            return emptyList()
        }
        return passes.flatMap { pass -> pass.getIssues() }.map { issue -> issue.detail + ": " + issue.unit.name }
    }

    private fun isSupported(m: LicenseEdition): Boolean {
        return LicenseFacade.isEditionAtLeast(m)
    }

    private fun writeFileWith(file: File, text: String, charset: String) {
        file.writeText(text, java.nio.charset.Charset.forName(charset))
    }

    private fun openPreset(
        permissionSource: () -> ToolPermissionSource,
        toolsSource: () -> List<ToolDefinition>,
        projectId: String,
        toolName: String
    ): PresetToolMode {
        return ToolHooks.COMPANION.resolveTool(projectId, toolName, permissionSource(), toolsSource())
    }

    /**
     * Finds the project in source.listTools() by id and the tool by name, and the first match
     * wins. If either is missing, it throws IllegalStateException naming the missing one.
     */
    private fun resolveTool(
        projectId: String,
        toolName: String,
        source: ToolPermissionSource,
        list: List<ToolDefinition>
    ): PresetToolMode {
        val project = source.listTools().firstOrNull { t -> t.id == projectId }
            ?: throw IllegalStateException("the open project " + projectId + ", whose AI tool preset a tool reads, is not among the open projects")
        val tool = list.firstOrNull { candidate -> candidate.name == toolName }
            ?: throw IllegalStateException("the tool " + toolName + ", whose mode in a preset a tool reads, is not among the domain tools")
        return PresetToolMode(project.presetName, source.resolveMode(project.presetId, tool))
    }

    private fun showMapping(hn: Workspace, mapping: SchemaMapping) {
        ConnectionEditorDialog(hn, mapping).showDialog()
    }

    /**
     * Dispatches a COMPARE on the pair, owned by the workspace window, in file script mode and not
     * silent. baseProjectId is passed as projectPath.
     */
    private fun comparePair(hn: Workspace, pair: SyncPair, baseProjectId: String) {
        val owner: Window = hn.getWindow()
        SyncDispatcher.dispatch(
            hn,
            owner,
            pair,
            SchemaTarget.COMPARE,
            true,
            ScriptMode.file,
            projectPath = baseProjectId,
            silent = false
        )
    }

    private fun openPanel(hn: Workspace) {
        GitPane(hn, hn.project.file).showDialog()
    }

    private fun openValidator(hn: Workspace) {
        MigrationScriptCompareDialog(hn).showDialog()
    }

    private fun openTableData(hn: Workspace, table: Table) {

        DatabaseExportDialog(hn as Scene, hn, table, DataKind.Data)
            .showDialog()
    }

    private fun openDesigner(hn: Workspace) {
        PermissionPlanDialog(hn).showDialog()
    }

}
