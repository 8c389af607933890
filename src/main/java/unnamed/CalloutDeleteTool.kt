/*
 * Deletes a callout from a diagram as an AI tool, in two steps: map builds a warning for the user
 * to confirm, and process removes the callout and returns what it held. Both steps resolve the
 * project, the diagram and the callout from the same arguments, so a callout that can't be found
 * fails either step in the same way. process reads the callout's text and target before marking it
 * for deletion, then refreshes the diagram and passes the project's context to goOffline.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutDeleteArguments
import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutDeleteResult
import com.alravia.dbschema.schema.Diagram

internal class CalloutDeleteTool(private val repository: ProjectResolver) : AiToolHandler<CalloutDeleteArguments, CalloutDeleteResult>, Mapper<CalloutDeleteArguments> {
    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModelDeletes)
    override val area: ToolCategory = ToolCategory.Diagrams
    override val name: String = "callout_delete"
    override val description: String = "Removes a callout from a diagram; the comment that an attached one shows stays."

    /**
     * Builds one warning line from the first line of the callout's comment and the diagram's path,
     * e.g. Removes the callout "Note" from diagram "Main"; its text stays the comment of <name>.
     * The clause after the semicolon is added only when the callout's target gives a qualified
     * name.
     */
    override fun map(arguments: CalloutDeleteArguments): ConfirmationDetails {
        val diagram: Diagram = findDiagram(repository.findById(arguments.projectId).project, arguments.diagram)
        val callout = DiagramItemResolver.findCallout(diagram, arguments.callout)
        val attachedTo: String? = TreeUnitHelper.qualifiedName(callout.target)
        return ConfirmationDetails(
            warnings = listOf(
                StringBuilder()
                    .append("Removes the callout \"")
                    .append(callout.getComment().firstLine())
                    .append("\" from diagram \"")
                    .append(diagram.diagramPath())
                    .append("\"")
                    .append(if (attachedTo != null) "; its text stays the comment of $attachedTo" else "")
                    .append(".")
                    .toString(),
            ),
        )
    }

    override fun process(arguments: CalloutDeleteArguments): CalloutDeleteResult {
        val syncContext = repository.findById(arguments.projectId)
        val diagram: Diagram = findDiagram(syncContext.project, arguments.diagram)
        val callout = DiagramItemResolver.findCallout(diagram, arguments.callout)
        // The result is taken before the callout is marked for deletion
        return CalloutDeleteResult(
            text = callout.getComment().orEmpty(),
            attachedTo = TreeUnitHelper.qualifiedName(callout.target),
        ).also {
            callout.markForDeletion()
            diagram.refresh()
            goOffline(syncContext)
        }
    }

    companion object
}
