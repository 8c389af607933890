package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import kotlinx.serialization.Serializable
import unnamed.Settleable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Arguments for filling a form.
 */
@AiToolModel
@Serializable
data class UiFillFormArguments(
    /** Per-field list. */
    @AiToolDescription("Fields to fill, in order")
    val fields: List<FieldToFill>,
    /** Append the full opened-window scene graph tree; defaults to true. */
    @AiToolDescription("false leaves openedWindowTree out; windows is answered either way")
    val returnOpenedWindowTree: Boolean = true,
) : Settleable {
    /**
     * Reports settled exactly when the opened-window tree is requested, so the default true also
     * makes the call count as settled.
     */
    override fun isSettled(): Boolean = returnOpenedWindowTree
}
