package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import kotlinx.serialization.Serializable
import unnamed.Settleable

/**
 * Arguments for filling a form.
 */
@Serializable
data class UiFillFormArguments(
    /** Per-field list. */
    val fields: List<FillFormField>,
    /** Append the full opened-window scene graph tree; defaults to true. */
    val returnOpenedWindowTree: Boolean = true,
) : Settleable {
    /**
     * Reports settled exactly when the opened-window tree is requested, so the default true also
     * makes the call count as settled.
     */
    override fun isSettled(): Boolean = returnOpenedWindowTree
}
