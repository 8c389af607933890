/*
 * The configured state: its label is localized on each read, and its message stays null.
 */
package unnamed

data object ConfiguredStatus : ConfigStatus {
    override val label: String
        get() = Localizer.localize("status.configured")

    override fun toString(): String = "Configured"
}
