/*
 * Edits the definition, comment or comment tags of one named model object as the object_update
 * tool. process resolves kind, project, schema, table and unit in that order, rejects a call that
 * changes nothing and resolves the definition, so these checks run before applyChanges touches the
 * unit. After the edit it refreshes the unit's tree node and calls goOffline on the project. It
 * returns the unit's name and the offline notice, plus DATA_NOTICE as a warning when a view's
 * definition changed.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectUpdateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectUpdateResult
import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.UserDataType
import com.alravia.dbschema.schema.View

class ObjectUpdateTool(
    private val projectRegistry: ProjectResolver,
    private val actionTracker: FeatureLicense
) : AiToolHandler<ObjectUpdateArguments, ObjectUpdateResult> {

    override val name: String = "object_update"

    override val description: String = "Replaces the definition, comment or comment tags of a view, materialized view, sequence, procedure, function, trigger, user data type or rule; an empty comment clears it."

    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)

    override val area: ToolCategory = ToolCategory.EditingTheModel

    override val isReadOnly: Boolean = true

    override fun process(arguments: ObjectUpdateArguments): ObjectUpdateResult {
        val kind = arguments.kind
        failUnsupported(kind, "object_update", "table_update", "column_update")
        val projectInfo = projectRegistry.findById(arguments.projectId)
        val schema = requireSchema(projectInfo.project, arguments.schema)
        val table = findTable(schema, kind, arguments.table)
        // An empty comment is not null, so it passes this check and applyChanges writes it as
        // given; only a call with all three absent is rejected.
        if (arguments.definition == null && arguments.comment == null && arguments.commentTags == null) {
            throw newToolError("The call changes nothing: give a definition, comment or commentTags.")
        }
        val unit = findUnit(schema, kind, arguments.name, table)
        // Resolved only when a definition is supplied, so the extension check in resolveDefinition
        // never blocks an edit that is only a comment or tags, such as a comment on an
        // extension-provided user data type.
        val definition = arguments.definition?.let { resolveDefinition(unit, kind, arguments.name, it) }
        val commentTags = arguments.commentTags?.let { toTagMap(it) }
        val notice = offlineNoticeForUnits(projectInfo, actionTracker, listOf(unit))
        applyChanges(unit, arguments, definition, commentTags)
        goOffline(projectInfo)
        // For example, a view given only a new comment gets warning = null, and a unit that is not
        // a View never gets one.
        return ObjectUpdateResult(
            name = unit.name,
            note = notice,
            warning = DATA_NOTICE.takeIf { unit is View && arguments.definition != null }
        )
    }

    /**
     * The value requireDefinition returns may be null, and that value is what setDefinition
     * receives.
     */
    private fun resolveDefinition(unit: AbstractUnit, kind: ModelObjectKind, name: String, definition: String): String? {
        if (unit is UserDataType && unit.isProvidedByExtension) {
            throw newToolError("""User data type "$name" comes from a database extension, which owns its definition; change its comment or comment tags only.""")
        }
        return requireDefinition(kind, definition)
    }

    /**
     * Whether setDefinition runs is decided by the raw argument, while the value written is the
     * resolved definition. Each field left null stays unchanged, and the tree refresh runs after
     * any of the three edits.
     */
    private fun applyChanges(unit: AbstractUnit, arguments: ObjectUpdateArguments, definition: String?, commentTags: HashMap<String, String>?) {
        if (arguments.definition != null) {
            unit.setDefinition(definition)
        }
        if (arguments.comment != null) {
            unit.setComment(arguments.comment)
        }
        if (commentTags != null) {
            unit.setCommentTags(commentTags)
        }
        TreeUnitUtils.refreshTree(unit as TreeUnit)
    }

    companion object {
        private const val DATA_NOTICE = "The view keeps the columns that DbSchema last read from a database, which may no longer match the new definition; they follow it once the view is edited in DbSchema while connected, or imported again."
    }
}
