package unnamed

/** A bypass entry's host part split from its optional port; see [BypassRuleParser]. */
internal data class HostAndPort(val host: String, val port: Int?)
