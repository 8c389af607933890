/*
 * Answers the selection_get tool call: it resolves the project by id, takes its current diagram
 * and, only when the open editor pane shows that same diagram object, turns the units selected
 * there into SelectedItem records carrying schema, table, qualified name and comment. Selected
 * table boxes stand for their table, and items that are not TreeUnits are dropped. With no diagram
 * the result holds just an empty item list.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.SelectedItem
import com.alravia.dbschema.ai.domain.tool.model.read.SelectionGetArguments
import com.alravia.dbschema.ai.domain.tool.model.read.SelectionGetResult
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Schema

/**
 * Reads the diagram in front and the items the user selected.
 */
class SelectionGetTool(
    private val source: ProjectResolver,
) : AiToolHandler<SelectionGetArguments, SelectionGetResult> {

    override val name: String = "selection_get"

    override val description: String = "Reads the active diagram and the items that the user selected on it."

    override val tags: Set<ToolPermission> = setOf(ToolPermission.ReadModel)

    override val area: ToolCategory = ToolCategory.ReadingTheModel

    override fun process(arguments: SelectionGetArguments): SelectionGetResult {

        val project: SyncContext = source.findById(arguments.projectId)

        val diagram: Diagram? = project.diagram

        // With no diagram, only items is set, as an empty list; diagram and folder keep the
        // result's defaults.
        if (diagram == null)
            return SelectionGetResult(items = emptyList())

        return SelectionGetResult(
                diagram = diagram.name,
                folder = diagram.parentDiagramGroup.path(),
                items = selectedUnits(project, diagram).notMarkedForDeletion().map { it.toSelectedItem() }
            )
    }

    /** What the user selected on [diagram]'s pane; a table box counts as its table. */
    private fun selectedUnits(project: SyncContext, diagram: Diagram): List<TreeUnit> =
        project.session.diagramEntry()?.takeIf { it.diagram === diagram }?.editor?.selection?.items().orEmpty()
            .mapNotNull { ((it as? Depict)?.entity ?: it) as? TreeUnit }

    /**
     * Schema and table come from the nearest matching ancestors. For a column under table T in
     * schema S the list is [T, S, ...], giving S's nameWithCatalog and T's name. For a table the
     * table slot is null unless some AbstractTable encloses it.
     */
    private fun TreeUnit.toSelectedItem(): SelectedItem {

        // the unit's ancestors, nearest first
        val tagList: List<TreeUnit> = generateSequence(parent) { it.parent }.toList()

        return SelectedItem(
            symbolicName,

            tagList.filterIsInstance<Schema>().firstOrNull()?.nameWithCatalog,

            tagList.filterIsInstance<AbstractTable>().firstOrNull()?.name,

            TreeUnitHelper.qualifiedName(this) ?: name,

            (this as? AbstractUnit)?.comment
        )
    }

    companion object
}
