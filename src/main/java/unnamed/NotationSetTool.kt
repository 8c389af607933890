/*
 * Applies a notation choice from the arguments to the global project settings and to the open
 * projects, then returns the settings as they read back afterwards. The `mongoDb` flag picks which
 * of two defaults is set and which open projects receive the notation. Every open project is
 * committed at the end.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.NotationKind
import com.alravia.dbschema.ai.domain.tool.settings.NotationSetArguments
import com.alravia.dbschema.ai.domain.tool.settings.NotationSetResult
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project

/**
 * Sets the default notation of SQL or MongoDB projects, applies it to the matching open diagrams,
 * optionally changes the strict setting, and repaints every open diagram.
 */
public class NotationSetTool(
    private val resolver: ProjectResolver,
) : AiToolHandler<NotationSetArguments, NotationSetResult> {
    override fun process(arguments: NotationSetArguments): NotationSetResult {
        // Fetched once, so the filter and the later commit pass walk the same list.
        val projects = resolver.openProjects()
        Project.setDefaultNotation(arguments.mongoDb, arguments.notation.resolveNotation())
        // Only projects whose kind matches `mongoDb` get the notation; the cast requires each
        // project to be a TreeUnit, otherwise it throws.
        projects
            .filter { TreeUnitHelper.isMongoDb(it.project as TreeUnit) == arguments.mongoDb }
            .forEach { it.project.setNotation(arguments.notation.resolveNotation()) }
        // A null `strict` leaves the strict setting as it was.
        if (arguments.strict != null) {
            Project.setStrictNotation(arguments.strict)
        }
        // Commits all open projects, not only the filtered ones.
        projects.forEach(SyncContext::commit)
        // Reads both values back from Project rather than echoing the arguments.
        return NotationSetResult(NotationKind.findByNotation(Project.notation(arguments.mongoDb)),
            Project.strictNotation())
    }

    public override val name: String = "notation_set"
        get() {
            return field
        }

    public override val description: String = "Sets the notation that diagrams draw relations with, and repaints every open diagram."
        get() {
            return field
        }

    public override val tags: Set<ToolPermission> = setOf(ToolPermission.ChangeSettings)
        get() {
            return field
        }

    public override val area: ToolCategory = ToolCategory.Settings
        get() {
            return field
        }

    public override val isReadOnly: Boolean = true
        get() {
            return field
        }

    public companion object
}
