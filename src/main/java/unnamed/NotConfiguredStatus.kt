/*
 * Singleton status; its label is localized again on each read.
 */
package unnamed

data object NotConfiguredStatus : ConfigStatus {
    override val label: String
        get() = Localizer.localize("status.notConfigured")

    override fun toString(): String = "NotConfigured"
}
