package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import unnamed.Settleable
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Serializable tool arguments for answering a file chooser. Both fields are optional, so an empty
 * call carries no paths and does not cancel, leaving the selection content to the receiver.
 */
@AiToolModel
@Serializable
data class UiAnswerFileChooserTestingArguments(
    /** Absolute file path(s) to set as the chosen selection. */
    @AiToolDescription("Absolute paths on the instance's machine: one for an OPEN, SAVE or DIRECTORY chooser, one or more for OPEN_MULTIPLE. Each path must exist, except a SAVE path, whose directory must. Given instead of cancel")
    val paths: List<String>? = null,

    /** If true, the modal is cancelled instead of answered with a selection. */
    @AiToolDescription("true cancels the chooser; given instead of paths")
    val cancel: Boolean = false,

    /** Whether to return the opened window tree. */
    @AiToolDescription("false leaves openedWindowTree out; windows is answered either way")
    val returnOpenedWindowTree: Boolean = true,
) : Settleable {
    override fun isSettled(): Boolean = returnOpenedWindowTree

    /**
     * Passes returnOpenedWindowTree by name because it follows the positional paths and cancel,
     * keeping the window-tree choice from being dropped in the conversion.
     */
    fun toUiAnswerFileChooserArguments(): UiAnswerFileChooserArguments = UiAnswerFileChooserArguments(
        paths, cancel, returnOpenedWindowTree = returnOpenedWindowTree
    )
}
