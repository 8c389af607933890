package unnamed

/**
 * The variables did not yield any proxy.
 *
 * When [warnings] hold an entry something was in the environment regardless that does not impose any proxy.
 */
data class UnsetProxySettings(override val warnings: List<String>) : PartGroup {
    /**
     * Short form matching the variant naming used by the other settings class.
     */
    override fun toString() = "Unset(warnings=$warnings)"
}
