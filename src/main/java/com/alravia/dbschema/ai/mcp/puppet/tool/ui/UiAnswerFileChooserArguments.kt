package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import unnamed.Settleable
import kotlinx.serialization.Serializable

/** Arguments for answering an open file chooser. */
@Serializable
data class UiAnswerFileChooserArguments(
    val paths: List<String>? = null,
    val cancel: Boolean = false,
    /** Caption of the chooser to wait for. */
    val caption: String? = null,
    /** Milliseconds to wait for a matching chooser when [caption] is set. */
    val captionMs: Long = 2000,
    /** Whether to also return the window tree opened after answering. */
    val returnOpenedWindowTree: Boolean = true,
) : Settleable {
    /**
     * Settling is tied to returnOpenedWindowTree, so answering without returning the opened window
     * tree reports unsettled.
     */
    override fun isSettled() = returnOpenedWindowTree
}
