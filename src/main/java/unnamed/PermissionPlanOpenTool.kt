/*
 * Handles the permission_plan_open tool call. processWith looks up the project by the argument's
 * projectId, passes a fixed DialogOpenedResult to the observer, hands the project's session to the
 * opener callback and returns that same result.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dialog.DialogOpenedResult
import com.alravia.dbschema.ai.domain.tool.project.dialog.PermissionPlanOpenArguments

public class PermissionPlanOpenTool(
  private val projects: ProjectResolver,
  private val opener: (Workspace) -> Unit,
) : ProcessingToolDefinition<PermissionPlanOpenArguments, DialogOpenedResult> {
  public companion object;

  private val toolName: String = "permission_plan_open"

  override val name: String
    get() = toolName

  override val description: String =
      "Opens DbSchema's dialog of permission plans, where the user designs database users, roles and grants, and synchronizes a plan with the database."

  override val tags: Set<ToolPermission> = setOf(ToolPermission.OpenUi)

  override val area: ToolCategory = ToolCategory.Project

  override fun processWith(arguments: PermissionPlanOpenArguments, observer: Observer): DialogOpenedResult {
    val context = projects.findById(arguments.projectId)
    val result = DialogOpenedResult(opened = "Users & Roles (permission plans)")
    // The observer gets the result before opener runs, so it already has it if the callback blocks
    // or throws.
    observer.onNext(result)
    opener(context.session)
    return result
  }}
