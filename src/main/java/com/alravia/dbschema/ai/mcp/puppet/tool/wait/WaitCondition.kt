package com.alravia.dbschema.ai.mcp.puppet.tool.wait

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Conditions that can be waited for, such as the opening or closing of a window,
 * the presence or absence of a selector or text, or the application no longer being busy.
 */
@AiToolModel
@Serializable
enum class WaitCondition {

    WINDOW_OPEN,

    WINDOW_CLOSED,

    SELECTOR,

    TEXT,

    TEXT_GONE,

    NOT_BUSY
}
