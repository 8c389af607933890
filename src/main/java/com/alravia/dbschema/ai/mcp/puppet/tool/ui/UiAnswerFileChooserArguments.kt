package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import unnamed.Settleable
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/** Arguments for answering an open file chooser. */
@AiToolModel
@Serializable
data class UiAnswerFileChooserArguments(
    @AiToolDescription("Absolute paths on the instance's machine: one for an OPEN, SAVE or DIRECTORY chooser, one or more for OPEN_MULTIPLE. Each path must exist, except a SAVE path, whose directory must. Given instead of cancel")
    val paths: List<String>? = null,
    @AiToolDescription("true cancels the chooser; given instead of paths")
    val cancel: Boolean = false,
    /** Caption of the chooser to wait for. */
    @AiToolDescription("While a video session records, the words of the caption bar that shows in place of the chooser, which shows on no screen, before the answer goes in. When left out: \"Choosing < file name>…\" naming the first path, \"and N more files\" where there are more, and \"Cancelling the file dialog…\" for cancel. Checked and otherwise ignored outside a session")
    val caption: String? = null,
    /** Milliseconds to wait for a matching chooser when [caption] is set. */
    @AiToolDescription("While a video session records, how long the caption shows once faded in, in milliseconds of clip time; the answer goes in as it starts to fade out. Checked and otherwise ignored outside a session")
    val captionMs: Long = 2000,
    /** Whether to also return the window tree opened after answering. */
    @AiToolDescription("false leaves openedWindowTree out; windows is answered either way")
    val returnOpenedWindowTree: Boolean = true,
) : Settleable {
    /**
     * Settling is tied to returnOpenedWindowTree, so answering without returning the opened window
     * tree reports unsettled.
     */
    override fun isSettled() = returnOpenedWindowTree
}
