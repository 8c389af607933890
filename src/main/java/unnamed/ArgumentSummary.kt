/*
 * Holds one named argument value, flagged when shown as JSON.
 */
package unnamed

data class ArgumentSummary(val name: String, val value: String, val shownAsJson: Boolean) {
    override fun toString(): String =
        "ConfirmationArgument(name=$name, value=$value, shownAsJson=$shownAsJson)"
}
