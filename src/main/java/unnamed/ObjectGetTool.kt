/*
 * Serves the object_get tool, which reads the definitions of non-table objects from a project's
 * schema. It checks that the requested items are distinct and rejects the call if any item is a
 * table or column. It then looks up each item by kind and name and keeps the result as a
 * ResolvedItem. Items with matches become ModelObjectEntry lists and pass through splitByWeight
 * under a 60000-character budget. The result reports the returned entries, the items with no match
 * and the items left out for size.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectEntry
import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import com.alravia.dbschema.ai.domain.tool.model.read.ObjectGetArguments
import com.alravia.dbschema.ai.domain.tool.model.read.ObjectGetItem
import com.alravia.dbschema.ai.domain.tool.model.read.ObjectGetResult
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Trigger

internal class ObjectGetTool(private val context: ProjectResolver) : AiToolHandler<ObjectGetArguments, ObjectGetResult> {
    override val name: String = "object_get"
    
    override val description: String = "Reads the definitions of views, materialized views, sequences, procedures, functions, triggers, user data types or rules. For a table, call table_get."
    
    override val tags: Set<ToolPermission> = setOf(ToolPermission.ReadModel)
    
    override val area: ToolCategory = ToolCategory.ReadingTheModel
    
    override fun process(arguments: ObjectGetArguments): ObjectGetResult {
        // Items are told apart by the text labelOf builds. This check runs before the table test
        // and before any project lookup.
        requireDistinctItems(
            argument = "objects", 
            list = arguments.objects, 
            function = this::labelOf
        )
        // A single table or column item fails the whole call. The error message names only the
        // first such item found.
        val table = arguments.objects.firstOrNull({ item -> 
            val it = item.kind
            it == ModelObjectKind.TABLE || it == ModelObjectKind.COLUMN
        })
        if (table != null) {
            throw newToolError("object_get reads views and routines, and objects holds ${labelOf(table)}; for a table, call table_get.")
        }
        // The project and schema are fetched only after both argument checks pass.
        val project = context.findById(arguments.projectId).project
        val schema = requireSchema(project, arguments.schema)
        // Each item keeps its own list of matching units, which may be empty or hold several units
        // with the same name.
        val resolved = arguments.objects.map { item -> 
            ResolvedItem(
                item = item, 
                units = schema.findByName(item.kind, item.name)
            )
        }
        // Items with an empty units list skip the budget split and are reported under missing
        // instead.
        val withUnits = resolved.filter({ it.units.isNotEmpty() })
        // Items whose entries would pass 60000 characters are left out of the answer
        val answer = splitByWeight(
            list = withUnits, 
            answerOf = { resolvedItem ->
                resolvedItem.units.map { unit -> entryOf(resolvedItem.item.kind, unit) }
            }, 
            weightOf = { entries ->
                entries.sumOf { serializedLength(ModelObjectEntry.serializer(), it) }
            }, 
            budget = 60000
        )
        // The lists from splitByWeight come back untyped, so the casts restore the entry list and
        // the ResolvedItem. Through ifEmpty, missing and leftOut are null rather than empty lists.
        return ObjectGetResult(
            objects = answer.answers.flatMap { @Suppress("UNCHECKED_CAST") (it as List<ModelObjectEntry>) }, 
            missing = resolved.filter { it.units.isEmpty() }.map { it.item }.ifEmpty { null }, 
            leftOut = answer.leftOut.map { (it as ResolvedItem).item }.ifEmpty { null }
        )
    }
    
    /**
     * Builds the kind label followed by the quoted name. For an item named orders, it yields the
     * label, a space, then "orders" in double quotes.
     */
    private fun labelOf(item: ObjectGetItem): String {
        return buildString {
            append(kindLabel(item.kind))
            append(" \"")
            append(item.name)
            append("\"")
        }
    }
    
    /**
     * table is filled only when the unit is a Trigger, with its owning table's name. For every
     * other unit, or a trigger with no owning table, it is null.
     */
    private fun entryOf(kind: ModelObjectKind, unit: AbstractUnit): ModelObjectEntry {
        val trigger = unit as? Trigger
        return ModelObjectEntry(
            kind = kind, 
            name = unit.name, 
            table = trigger?.owningTable?.name, 
            definition = unit.definitionOf(), 
            comment = unit.comment, 
            commentTags = toTagValues(unit)
        )
    }
    
    companion object
}
