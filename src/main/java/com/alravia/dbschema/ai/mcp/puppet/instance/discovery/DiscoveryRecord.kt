package com.alravia.dbschema.ai.mcp.puppet.instance.discovery

import kotlinx.serialization.Serializable

/**
 * The discovery file of a running puppet, which AI clients read to find it: the profile [name],
 * the MCP [url], the instance id, the process and the instant it started, whether it is the design
 * UI, the project root it resolves against, and whether it is a video instance.
 */
@Serializable
data class DiscoveryRecord(
    val name: String,
    val url: String,
    val instanceId: String,
    val pid: Long,
    val startedAtUtc: String,
    val designUi: Boolean,
    val projectRoot: String,
    val videoInstance: Boolean,
)
