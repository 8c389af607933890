package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.TypedThrough

/**
 * What typing into a control left: its [value] read back, how the text went in, and how the focus
 * left the control when a step moved it.
 */
class TypeOutcome(
    val value: String?,
    val typedThrough: TypedThrough?,
    val committedThrough: String?,
)
