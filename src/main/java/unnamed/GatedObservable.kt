package unnamed

/**
 * A [FrameSource] whose subscribers receive frame times only after [gate] opens. Each subscription
 * hands [gate] its own [Runnable] that opens it.
 */
class GatedObservable(
    private val source: FrameSource,
    private val gate: (Runnable) -> Unit,
) : FrameSource {
    override fun subscribe(onFrame: (Long) -> Unit): Subscription {
        // Each subscription has its own flag, so opening one gate never opens another.
        var open = false
        gate(Runnable { open = true })
        // Frames before the gate opens are dropped, not buffered.
        return source.subscribe { time -> if (open) onFrame(time) }
    }
}
