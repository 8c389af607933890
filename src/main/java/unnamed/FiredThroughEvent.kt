/*
 * Pairs a FiredThrough value with a label string and holds no logic.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.FiredThrough

class FiredThroughEvent(val firedThrough: FiredThrough, val label: String)
