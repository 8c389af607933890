/*
 * Answers a request for named diagrams of one project by building one entry per diagram found and
 * packing entries into the result under a 60000 budget measured on each entry's serialized length.
 * Duplicate names are rejected before any lookup. Names with no matching diagram are reported as
 * missing, and found names past the budget are reported as left out. Each entry reads diagram
 * options directly and takes its layout lists from a DiagramSnapshotBuilder over that diagram. The
 * diagram is refreshed first when some item has no width.
 */
package unnamed

import com.alravia.dbschema.ai.domain.target.list.Detail
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGetArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGetEntry
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGetResult
import com.alravia.dbschema.ai.domain.tool.diagram.whole.LineText
import com.alravia.dbschema.ai.domain.tool.diagram.whole.SavedEditor
import com.alravia.dbschema.ai.domain.tool.editor.saved.SavedEditorKind
import com.alravia.dbschema.schema.Diagram
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The context is used only to turn the request's project id into a project.
 */
internal class DiagramGetTool(private val context: ProjectResolver) : AiToolHandler<DiagramGetArguments, DiagramGetResult> {
    companion object {}

    override val name = "diagram_get"

    override val description = "Reads diagrams: each one's options, tables, groups (frames around tables), callouts and shapes, positioned relative to its top-left item; the items that overlap; the tables outside every group; and its saved SQL scripts (text as saved, without unsaved edits), queries and data browses."

    override val timeout: Duration = 60.toDuration(DurationUnit.SECONDS)

    override val tags: Set<ToolPermission> = setOf(ToolPermission.ReadModel)

    override val area = ToolCategory.Diagrams

    override fun process(arguments: DiagramGetArguments): DiagramGetResult {
        // Duplicates are rejected first, so the map built below has one key per requested name;
        // the lambda quotes each name for the message.
        requireDistinctItems("diagrams", arguments.diagrams) { "\"$it\"" }
        val project = context.findById(arguments.projectId).project
        // mapNotNull drops names without a diagram, and toMap keeps the request order for the
        // names that remain.
        val found = arguments.diagrams.mapNotNull { name ->
            findDiagramByName(project, name)?.let { name to it }
        }.toMap()
        // The list holds names, so the left-out part holds names and the answers hold entries,
        // which is why both are cast below.
        val answer = splitByWeight(
            list = found.keys.toList(),
            answerOf = { name -> buildEntry(found.getValue(name), arguments.detail) },
            weightOf = { entry -> serializedLength(DiagramGetEntry.serializer(), entry) },
            budget = 60000
        )
        // For a request of ["A", "B"] where only A exists, missing is ["B"]; lists that come out
        // empty become null, and detail is null for FULL.
        return DiagramGetResult(
            detail = arguments.detail.takeIf { it != Detail.FULL },
            diagrams = answer.answers.map { it as DiagramGetEntry },
            missing = arguments.diagrams.filter { it !in found }.ifEmpty { null },
            leftOut = answer.leftOut.map { it as String }.ifEmpty { null }
        )
    }

    /**
     * Refresh runs only when some item has a width of zero or less, and always before the snapshot
     * reads positions.
     */
    private fun buildEntry(diagram: Diagram, detail: Detail): DiagramGetEntry {
        if (hasUnsizedItems(diagram)) diagram.refresh()
        val snapshot = DiagramSnapshotBuilder(diagram)
        return DiagramGetEntry(
            path = diagram.diagramPath(),
            comment = diagram.comment,
            commentTags = toTagValues(diagram),
            showSchemaName = diagram.isShowSchemaName,
            showDataType = diagram.isShowDataType,
            showPageBorders = diagram.isShowPageBorders,
            joinedRouting = diagram.isJoinedRouting,
            lineText = LineText.values().firstOrNull { it.textKey == diagram.lineTextType } ?: LineText.FK_NAME,
            backgroundColor = diagram.backgroundColor?.let { ColorHexCodec.toHex(it) },
            tables = snapshot.buildTables(),
            groups = snapshot.buildGroups().ifEmpty { null },
            callouts = snapshot.buildCallouts().ifEmpty { null },
            shapes = snapshot.buildShapes().ifEmpty { null },
            overlaps = snapshot.findOverlaps().ifEmpty { null },
            outsideGroups = snapshot.findUngroupedTables(),
            editors = diagram.collectSavedEditors(detail).ifEmpty { null }
        )
    }

    /**
     * Shapes expose their position through frame(), unlike depicted tables and callouts.
     */
    private fun hasUnsizedItems(diagram: Diagram): Boolean =
        diagram.depicts.any { it.position.width <= 0.0 } || diagram.callouts.any { it.position.width <= 0.0 } || diagram.shapes.any { it.frame().position.width <= 0.0 }

    /**
     * Scripts come first, then queries, then browses. Only scripts carry text: none at SUMMARY,
     * and at FULL blank text is also dropped to null.
     */
    private fun Diagram.collectSavedEditors(detail: Detail): List<SavedEditor> =
        scripts.map { script ->
            val text = when (detail) {
                Detail.SUMMARY -> null
                Detail.FULL -> script.text?.takeIf { it.isNotBlank() }
            }
            SavedEditor(SavedEditorKind.SCRIPT, script.name, text)
        } + queries.map { query ->
            SavedEditor(SavedEditorKind.QUERY, query.name)
        } + browses.map { browse ->
            SavedEditor(SavedEditorKind.BROWSE, browse.name)
        }
}
