/*
 * Builds the callout update reply: position offset from origin via deltaRounded, text or an empty
 * string if null, and the target's qualified name.
 */
package unnamed


import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutUpdateResult

fun buildResult(
    callout: Callout2,
    origin: DoublePoint2,
    note: String?
): CalloutUpdateResult {
    val (x, y) = deltaRounded(callout.position, origin)
    return CalloutUpdateResult(
        text = callout.comment ?: "",
        x = x,
        y = y,
        attachedTo = TreeUnitHelper.qualifiedName(callout.target),
        note = note,
    )
}
