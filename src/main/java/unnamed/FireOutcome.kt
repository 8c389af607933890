package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.FiredThrough

/**
 * How ui_invoke_action fired its control, and the label of what it fired.
 */
class FireOutcome(
    val fired: FiredThrough,
    val target: String,
)
