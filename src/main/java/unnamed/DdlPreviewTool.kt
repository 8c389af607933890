package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.DdlPreviewArguments
import com.alravia.dbschema.ai.domain.tool.model.read.DdlPreviewItem
import com.alravia.dbschema.ai.domain.tool.model.read.DdlPreviewResult
import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import com.alravia.dbschema.dbms.scripts.model.FxGenerateScriptTask
import com.alravia.dbschema.dbms.sync.engine.diffs.ScriptRefusedException
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.schema.Project
import java.io.ByteArrayOutputStream
import java.io.StringWriter
import java.nio.charset.StandardCharsets
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** Generates the DDL script of the whole model, or of the named objects, without executing anything.
 *
 * The answer is paged; a call with a later offset reads the next part.
 */

class DdlPreviewTool(private val projects: ProjectResolver) : AiToolHandler<DdlPreviewArguments, DdlPreviewResult> {
    override val name: String = "ddl_preview"
    override val description: String =
        "Generates the DDL script of the whole model, or of the named objects with their foreign keys. Executes nothing."
    override val tags: Set<ToolPermission> = setOf(ToolPermission.ReadModel)
    override val area: ToolCategory = ToolCategory.ReadingTheModel
    override val timeout: Duration = 60.seconds

    /**
     * A refused script becomes a tool error; a refusal without a message gives an empty text.
     */
    override fun process(arguments: DdlPreviewArguments): DdlPreviewResult = try {
        generateDdl(arguments)
    } catch (refused: ScriptRefusedException) {
        throw toolError(refused.message ?: "")
    }

    private fun generateDdl(arguments: DdlPreviewArguments): DdlPreviewResult {
        val project = projects.findById(arguments.projectId).project
        ScriptGuard.checkScriptAllowed(project.dbId)
        // An empty list of objects is treated like none at all, so the whole model's DDL is
        // generated.
        val objects = arguments.objects?.takeIf { it.isNotEmpty() }
        if (objects == null) return generateWholeModelDdl(project, arguments.offset)
        // distinct drops a unit that two items both resolve to, so its script appears once.
        val units = objects.flatMap { resolveItem(project, it) }.distinct()
        val ddl = units.joinToString("\n\n") { generateSyncScript(project, it) }
        // Named objects run no sync init script, so there is nothing to report for it.
        return paginate(ddl, arguments.offset, syncInitScriptOutput = null)
    }

    /** Generates the script of all the project's schemas; what the sync init script writes is
     * returned only where the project has such a script.
     */
    private fun generateWholeModelDdl(project: Project, offset: Int): DdlPreviewResult {
        val ddl = StringWriter()
        val syncInitScriptOutput = ByteArrayOutputStream()
        FxGenerateScriptTask.generateScript(
            project,
            TreeSelection(project.schemas.toList()),
            true,
            ddl,
            stream = syncInitScriptOutput,
        )
        val initializationScript = project.syncInitScript
        // The captured stream is dropped where the project has no init script, even if something
        // was written.
        val captured = if (initializationScript.isNullOrBlank()) null
            else syncInitScriptOutput.toString(StandardCharsets.UTF_8)
        return paginate(ddl.toString(), offset, captured)
    }

    /** One listed table, or the objects of the item's kind found by name in its schema. */
    private fun resolveItem(project: Project, item: DdlPreviewItem): List<AbstractUnit> {
        // Columns are refused here because only whole objects get a script.
        if (item.kind == ModelObjectKind.COLUMN) throw toolError(
            "ddl_preview generates whole objects; for a column, name its table.")
        val schema = requireSchema(project, item.schema)
        if (item.kind == ModelObjectKind.TABLE) return listOf(requireTable(schema, item.name))
        return schema.requireByName(item.kind, item.name)
    }

    /** The object is compared against nothing, so the synchronization engine's commit script
     * creates it whole, foreign keys included.
     */
    private fun generateSyncScript(project: Project, unit: AbstractUnit): String {
        // With null on the left the pair has nothing to compare against, so the commit script
        // creates the unit whole.
        val syncPair = SyncPair(null, unit)
        syncPair.alwaysIncludeFks = true
        syncPair.synchronize()
        return syncPair.generateCommitScript(project.dbId, null, SyncSide.right).toString().trimEnd()
    }

    private fun paginate(ddl: String, offset: Int, syncInitScriptOutput: String?): DdlPreviewResult {
        // An offset equal to the length is allowed and gives an empty, untruncated page.
        if (offset < 0 || offset > ddl.length) throw toolError(
            "The offset $offset is outside the DDL, which is ${ddl.length} characters long; " +
                "use an offset from 0 to ${ddl.length}.",
        )
        // Example: length 70000, offset 20000 leaves 50000, within the 60000 cap, so the rest is
        // returned whole.
        if (ddl.length - offset <= DDL_PAGE_CHARACTERS) return DdlPreviewResult(
            ddl = ddl.substring(offset),
            truncated = false,
            totalCharacters = ddl.length,
            syncInitScriptOutput = syncInitScriptOutput,
        )
        // Cut after the last line break before the cap, where this page has one.
        val cappedAt = offset + DDL_PAGE_CHARACTERS
        // The search starts at cappedAt - 1 so the page holds at most 60000 characters including
        // the break.
        val lastBreak = ddl.lastIndexOf('\n', cappedAt - 1)
        // With no break inside this page the cut falls hard at the cap; otherwise it falls just
        // after the break, which starts the next page.
        val end = if (lastBreak >= offset) lastBreak + 1 else cappedAt
        return DdlPreviewResult(
            ddl = ddl.substring(offset, end),
            truncated = true,
            totalCharacters = ddl.length,
            nextOffset = end,
            syncInitScriptOutput = syncInitScriptOutput,
        )
    }
}

/**
 * Page size in characters; the field description in DdlPreviewResultSerializer states the same
 * 60000.
 */
private const val DDL_PAGE_CHARACTERS = 60000
