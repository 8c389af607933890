package com.alravia.dbschema.ai.mcp.puppet.screen.window

import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode
import kotlinx.serialization.Serializable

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
@Serializable
data class ModalBlocked(
    val code: FailureCode = FailureCode.MODAL_BLOCKED,
    val window: WindowInfo? = null,
    val chooser: ChooserInfo? = null,
)
