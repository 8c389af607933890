package unnamed

import com.alravia.dbschema.ai.mcp.puppet.instance.discovery.DiscoveryRecord

/** Pairs the published discovery record with its record key. */
internal class DiscoveryResult(
    val record: DiscoveryRecord,
    val recordKey: String?,
)
