package unnamed

/** A run still in flight, kept so a stop can cancel its handle. */
internal class ActiveRun(val source: BiDataSource, val handle: Lifecycle)
