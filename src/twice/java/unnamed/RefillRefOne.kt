package unnamed

/**
 * Adapts DataSourcesPane.rebuildTree to a no-argument function.
 */
internal class RefillRefOne(private val receiver: DataSourcesPane) : Function0<Unit> {
    private fun refill() {
        receiver.rebuildTree()
    }

    override fun invoke() = refill()
}
