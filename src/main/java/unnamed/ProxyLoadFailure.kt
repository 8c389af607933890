package unnamed

/** The loading of an environment cannot yield values — the failure is the value. */
class ProxyLoadFailure(val error: RuntimeException) : Variant
