package unnamed

/**
 * Stateless singleton reached through INSTANCE. All instances compare equal.
 */
data object CancelledOutcome : SyncOutcome {
    override fun toString(): String = "Cancelled"
}
