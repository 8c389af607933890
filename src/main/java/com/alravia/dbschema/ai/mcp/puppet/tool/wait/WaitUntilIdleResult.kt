/*
 * Reports how an idle wait ended: whether it went quiet in time, what was still running, how long
 * it took, and which modal window, if any, was on top.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.wait

import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import kotlinx.serialization.Serializable
import unnamed.WindowInfoSerializer
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * idle, pending and waitedMs have no defaults, so every result must set them. Only modalInTheWay
 * may be left out; it defaults to null and is encoded through WindowInfoSerializer rather than a
 * generated serializer.
 */
@AiToolModel
@Serializable
data class WaitUntilIdleResult(
    @AiToolDescription("Whether a whole quiet period passed before timeoutMs ran out")
    val idle: Boolean,
    @AiToolDescription("What was still running, in the forms the tool description lists; empty if idle")
    val pending: List<String>,
    @AiToolDescription("Wait time in milliseconds, the quiet period included")
    val waitedMs: Long,
    @AiToolDescription("The topmost modal window when the wait ended; absent if none, or if the UI thread did not answer in time. A call is refused while a modal window blocks the window it aims at, or, aiming at no window, while any modal window shows. APPLICATION_MODAL blocks the windows shown before it, WINDOW_MODAL its owner window hierarchy; neither blocks itself, later modal windows, or their popups and owned windows")
    @Serializable(with = WindowInfoSerializer::class)
    val modalInTheWay: WindowInfo? = null
)
