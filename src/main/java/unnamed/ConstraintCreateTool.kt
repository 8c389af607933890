/*
 * Implements the constraint_create tool: create looks up the project by id, then its schema and
 * table, resolves the check spec and an optional note, builds the constraint and calls goOffline
 * on the project. The result pairs the built constraint's name with that note.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateArguments

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateResult
import com.alravia.dbschema.schema.Table

public class ConstraintCreateTool(
  private val registry: ProjectResolver,
  private val context: FeatureLicense,
) : AiToolHandler<ConstraintCreateArguments, ConstraintCreateResult> {
  public override val name: String = "constraint_create"

  public override val description: String = "Creates a check constraint on a table."

  public override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)

  public override val area: ToolCategory = ToolCategory.EditingTheModel

  public override fun process(arguments: ConstraintCreateArguments): ConstraintCreateResult = create(arguments)

  public fun create(arguments: com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateArguments):
      com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateResult {
    val project = registry.findById(arguments.projectId)
    val table = project.project.requireSchema(arguments.schema).requireTable(arguments.table)
    val spec = resolveCheck(table, arguments.check)
    val note = resolveDescription(project, table)
    // All lookups and the note are worked out before build() and goOffline run, so those two are
    // reached only after every earlier step has returned.
    val created = spec.build()
    goOffline(project)
    return ConstraintCreateResult(name = created.name, note = note)
  }

  /**
   * Returns null when TreeUnitFilter.matches the table; otherwise returns whatever offlineMessage
   * gives for the project and the license context.
   */
  private fun resolveDescription(project: SyncContext, table: Table): String? {
    if (TreeUnitFilter.matches(table)) {
      return null
    }
    return offlineMessage(project, context)
  }
}
