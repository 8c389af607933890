/*
 * Builds a padded vertical pane with two buttons that run the supplied callbacks when clicked.
 */
package unnamed

import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.Parent
import javafx.scene.control.Button
import javafx.scene.layout.VBox

object LicensePane {
    fun createPane(
        showLicenseInfo: () -> Unit, logDockStructure: () -> Unit
    ): Parent {
        // The buttons are stacked in argument order: license info first, then dock structure.
        val vbox = VBox(
            createButton(
                "Show license info",
                showLicenseInfo
            ),
            createButton(
                "Log dock structure",
                logDockStructure
            )
        )
        vbox.padding = Insets(10.0)
        vbox.spacing = 10.0
        return vbox
    }

    private fun createButton(
        label: String, action: () -> Unit
    ): Button {
        val button = Button(label)
        button.onAction = EventHandler { action() }
        // An unbounded maximum width lets each button stretch across the full width of the VBox
        // instead of keeping its preferred size.
        button.maxWidth = java.lang.Double.MAX_VALUE
        return button
    }
}
