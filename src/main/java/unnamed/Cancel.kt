package unnamed

/**
 * Singleton, so every Cancel is the shared instance.
 */
data object Cancel : SettleAction {
    override fun toString(): String = "Cancel"
}
