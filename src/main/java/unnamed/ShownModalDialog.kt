/*
 * Record of a shown modal dialog: its optional title and whether it asks for confirmation.
 */
package unnamed

data class ShownModalDialog(
    val title: String?,
    val isConfirmation: Boolean
)
