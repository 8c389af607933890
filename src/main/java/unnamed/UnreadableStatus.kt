package unnamed

/** A config file exists but could not be read or parsed. */
internal data class UnreadableStatus(private val reason: String) : ClientStatus {

    /**
     * Message holds the read or parse problem.
     */
    override val label: String
        get() = Localizer.localize("status.unreadable")

    override val message: String
        get() = reason

    override fun toString(): String = "Unreadable(reason=$reason)"
}
