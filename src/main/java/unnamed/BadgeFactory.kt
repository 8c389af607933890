/*
 * Builds styled JavaFX labels for connection badges. The text is looked up in the bundle by the
 * badge's label key, and only SSH and SETUP_NEEDED get an icon; every label gets the "badge" style
 * class plus the badge's own CSS class.
 */
package unnamed

import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.layout.Region

object BadgeFactory {

    @JvmStatic
    fun badgeText(
        badge: ConnectionBadge,
        bundle: PropertyBundle,
    ): String = bundle.getString(badge.labelKey)

    @JvmStatic
    private fun badgeIcon(
        badge: ConnectionBadge,
    ): Node? {
        return when (badge) {
            ConnectionBadge.SSH ->
                IconRegistry.sshIcon().toNode()

            ConnectionBadge.SETUP_NEEDED ->
                IconRegistry.setupNeededIcon().toNode()

            else ->
                null
        }
    }

    @JvmStatic
    fun createBadge(
        badge: ConnectionBadge,
        bundle: PropertyBundle,
    ): Label {

        val label = Label(
            badgeText(badge, bundle),
            badgeIcon(badge),
        )

        label.styleClass.addAll(
            "badge",
            badge.cssClass,
        )

        // Keeps the label from shrinking below its preferred width, so badge text is not cut off
        // in a narrow row.
        label.minWidth = Region.USE_PREF_SIZE

        return label
    }
}
