package unnamed

/**
 * Singleton result meaning the license was renewed.
 */
data object RenewedResult : RenewalResult {
    override fun toString(): String = "Renewed"
}
