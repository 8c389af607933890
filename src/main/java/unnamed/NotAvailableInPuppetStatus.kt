package unnamed

/** Detached instance: client has no config file we can resolve, so nothing to auto-set up. */
internal data class NotAvailableInPuppetStatus(private val reason: String) : ClientStatus {

    /**
     * Label is fixed; the message carries the per-client reason.
     */
    override val label: String
        get() = Localizer.localize("status.notAvailableInPuppetInstance")

    override val message: String
        get() = reason

    override fun toString(): String = "NotAvailableInPuppetInstance(reason=$reason)"
}
