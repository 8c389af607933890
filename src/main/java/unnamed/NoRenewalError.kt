package unnamed

/**
 * Singleton error value meaning there was no renewal.
 */
data object NoRenewalError : RenewalError {
    override fun toString(): String = "NoRenewal"
}
