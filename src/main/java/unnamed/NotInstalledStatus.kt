package unnamed

/** The client itself is not installed, so there is nothing to configure. */
internal data class NotInstalledStatus(private val reason: String) : ClientStatus {

    /**
     * Label is fixed; the message lists the per-client reason.
     */
    override val label: String
        get() = Localizer.localize("status.notInstalled")

    override val message: String
        get() = reason

    override fun toString(): String = "NotInstalled(reason=$reason)"
}
