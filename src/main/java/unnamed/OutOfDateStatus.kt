/*
 * Config status singleton whose label is looked up, localized, on every read.
 */
package unnamed

data object OutOfDateStatus : ConfigStatus {
    override val label: String
        get() = Localizer.localize("status.outOfDate")

    override fun toString(): String = "OutOfDate"
}
