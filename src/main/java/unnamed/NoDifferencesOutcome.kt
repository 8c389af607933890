package unnamed

/**
 * Stateless singleton reached through INSTANCE. Equality depends only on the type.
 */
data object NoDifferencesOutcome : MergeOutcome {
    override fun toString(): String = "NoDifferences"
}
