package com.alravia.dbschema.ai.mcp.puppet.tool.wait

import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import kotlinx.serialization.Serializable
import unnamed.WindowInfoSerializer

/**
 * idle false comes with the pending items; modalInTheWay is null unless set, and it uses
 * WindowInfoSerializer.
 */
@Serializable
data class WaitUntilIdleResult(
    val idle: Boolean,
    val pending: List<String>,
    val waitedMs: Long,
    @Serializable(with = WindowInfoSerializer::class)
    val modalInTheWay: WindowInfo? = null
)
