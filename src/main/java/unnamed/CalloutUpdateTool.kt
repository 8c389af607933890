/*
 * Handles the callout_update tool call. It resolves the session, diagram and callout from the
 * arguments and rejects blank or unchanged text. Then it sets the callout's comment, recomputes
 * the diagram origin and takes the session offline, and builds the reply with buildResult. Both
 * checks run before anything is changed, so a rejected call leaves the callout as it was.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutUpdateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutUpdateResult
import com.alravia.dbschema.diagram.model.Group
import com.alravia.dbschema.diagram.model.TreeUnit

class CalloutUpdateTool(
    private val sessionProvider: ProjectResolver,
    private val calloutService: FeatureLicense,
) : AiToolHandler<CalloutUpdateArguments, CalloutUpdateResult> {
    override val name = "callout_update"
    override val description = "Changes a callout's text; an attached callout's text is the comment " +
        "of what it is attached to."
    override val tags = setOf(ToolPermission.EditModel)
    override val area = ToolCategory.Diagrams
    val requiresProject = true

    override fun process(arguments: CalloutUpdateArguments): CalloutUpdateResult {
        val session = sessionProvider.findById(arguments.projectId)
        val diagram = findDiagram(session.project, arguments.diagram)
        val callout = DiagramItemResolver.findCallout(diagram, arguments.callout)
        if (arguments.text.isBlank()) throw ToolException(
            "A callout's text cannot be blank; callout_delete removes a callout."
        )
        // Both sides go through trimToNull, so the comparison also works when the callout's
        // comment is null.
        if (arguments.text.trimToNull() == callout.comment.trimToNull()) throw ToolException(
            "The call changes nothing: the callout already has this text."
        )
        // The note is taken before the callout's text changes.
        val note = callout.target?.takeIf { it.isAttachable() }
            ?.let { offlineNoticeForUnits(session, calloutService, listOf(it)) }
        // Set only after both checks pass and after the note is taken; the origin is refreshed
        // afterwards, so the reply's x and y are measured from the diagram's current origin.
        callout.comment = arguments.text
        val origin = refreshOrigin(diagram)
        goOffline(session)
        return buildResult(
            callout = callout,
            origin = origin,
            note = note
        )
    }

    /** True unless the unit is a group or a shape. */
    private fun TreeUnit.isAttachable(): Boolean = this !is Group && this !is Shape3

    companion object
}
