package unnamed

/** An item resolved from the arguments, with its requested offset. */
internal class PendingItemMove(val item: DepictionResult, val dx: Int, val dy: Int)
