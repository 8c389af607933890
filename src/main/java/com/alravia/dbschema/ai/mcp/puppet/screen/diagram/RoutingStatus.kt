package com.alravia.dbschema.ai.mcp.puppet.screen.diagram

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Encoded by constant name, so renaming a status breaks clients that still send or expect the old
 * name.
 */
@AiToolModel
@Serializable
enum class RoutingStatus {
    NOT_CONNECTED,
    RECONNECTING,
    CONNECTED_ALL,
    CONNECTED_SOME,
    DRAG_IN_PROGRESS
}
