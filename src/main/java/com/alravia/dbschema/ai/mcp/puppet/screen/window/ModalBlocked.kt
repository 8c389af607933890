package com.alravia.dbschema.ai.mcp.puppet.screen.window

import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The structured block carried by a
 * [com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode.MODAL_BLOCKED] failure: the
 * [code], the blocking [window] and the open file [chooser]. [code] defaults to
 * `MODAL_BLOCKED`; [window] and [chooser] default to `null`.
 *
 * @property code The failure code, `MODAL_BLOCKED` by default.
 * @property window The blocking window, or null.
 * @property chooser The open file-chooser's facts, or null.
 */
@AiToolModel
@Serializable
data class ModalBlocked(
    val code: FailureCode = FailureCode.MODAL_BLOCKED,
    @AiToolDescription("The modal window in the way; act on it, or close it, before aiming at a window it blocks. A modal window shown after it can block it in turn, and then has to close first. Absent where chooser is set instead")
    val window: WindowInfo? = null,
    @AiToolDescription("The file or directory chooser in the way; answer it with ui_answer_file_chooser before aiming anywhere. Absent where window is set instead")
    val chooser: ChooserInfo? = null,
)
