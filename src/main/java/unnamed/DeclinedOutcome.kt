package unnamed

/**
 * Stateless singleton reached through INSTANCE. All instances compare equal.
 */
data object DeclinedOutcome : MergeOutcome {
    override fun toString(): String = "Declined"
}
