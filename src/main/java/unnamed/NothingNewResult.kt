package unnamed

/**
 * Singleton result meaning a renewal check found nothing new.
 */
data object NothingNewResult : RenewalResult {
    override fun toString(): String = "NothingNew"
}
