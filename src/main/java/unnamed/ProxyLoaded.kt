package unnamed

/** The proxy and the bypass loaded from an environment. */
class ProxyLoaded(val config: PartGroup, val bypass: ValueGroup) : Variant
