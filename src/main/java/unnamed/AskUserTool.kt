/*
 * Exposes a modal ask-user form as a tool that runs on the FX executor under the OpenUi
 * permission. process checks the requested fields first and only then hands the request to the
 * injected handler, whose result it returns unchanged.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.AskUserArguments
import com.alravia.dbschema.ai.domain.tool.askuser.AskUserField
import com.alravia.dbschema.ai.domain.tool.askuser.AskUserResult

public class AskUserTool(
  private val handler: (AskUserArguments) -> AskUserResult,
) : AiToolHandler<AskUserArguments, AskUserResult> {
  override val name: String = "ui_ask_user"
    get() = field
  override val description: String = "Shows the user a modal form with a title, a message and the given fields, and returns the button that the user pressed and the values entered. Use it when you need a decision or details from the user that the conversation does not give."
    get() = field
  override val executorKind: ExecutorKind = ExecutorKind.FX
    get() = field
  override val tags: Set<ToolPermission> = setOf(ToolPermission.OpenUi)
    get() = field
  override val area: ToolCategory = ToolCategory.AskingTheUser
    get() = field
  override fun process(req: AskUserArguments): AskUserResult {
    // Only Choice fields are checked. The first one with no options stops the call, so the handler
    // never sees a choice the user cannot answer.
    val emptyChoice = req.fields.filterIsInstance(AskUserField.Choice::class.java).firstOrNull { it.options.isEmpty() }
    if (emptyChoice != null) throw newToolError("the choice field \"${emptyChoice.id}\" has no options")
    return handler(req)
  }
}
