package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import unnamed.Settleable
import kotlinx.serialization.Serializable

/**
 * Serializable tool arguments for answering a file chooser. Both fields are optional, so an empty
 * call carries no paths and does not cancel, leaving the selection content to the receiver.
 */
@Serializable
data class UiAnswerFileChooserTestingArguments(
    /** Absolute file path(s) to set as the chosen selection. */
    val paths: List<String>? = null,

    /** If true, the modal is cancelled instead of answered with a selection. */
    val cancel: Boolean = false,

    /** Whether to return the opened window tree. */
    override val returnOpenedWindowTree: Boolean = true,
) : Settleable {

    /**
     * Passes returnOpenedWindowTree by name because it follows the positional paths and cancel,
     * keeping the window-tree choice from being dropped in the conversion.
     */
    fun toUiAnswerFileChooserArguments(): UiAnswerFileChooserArguments = UiAnswerFileChooserArguments(
        paths, cancel, returnOpenedWindowTree = returnOpenedWindowTree
    )
}
