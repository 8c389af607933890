package com.alravia.dbschema.ai.mcp.puppet.tool.app

import kotlinx.serialization.Serializable
import unnamed.Settleable

@Serializable
data class AppOpenProjectArguments(
    val path: String,
    val returnOpenedWindowTree: Boolean = true
) : Settleable {
    /**
     * Settled exactly when returnOpenedWindowTree is true, which is the default when omitted.
     */
    override val isSettled: Boolean get() = returnOpenedWindowTree
}
