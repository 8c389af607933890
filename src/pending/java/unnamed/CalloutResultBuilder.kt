package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCallout
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramPoint

import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutUpdateResult

fun buildResult(
    callout: DiagramCallout,
    origin: DiagramPoint,
    note: String?
): CalloutUpdateResult {
    // Position is reported relative to the refreshed origin; a callout at 150,80 with origin
    // 100,50 reports 50,30.
    val (x, y) = relativePosition(callout.position, origin)
    return CalloutUpdateResult(
        text = callout.comment ?: "",
        x = x,
        y = y,
        attachedTo = TreeUnitLabel.describe(callout),
        note = note,
    )
}
