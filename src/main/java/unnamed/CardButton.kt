/*
 * Builds a button drawn as a card, with an optional icon, a localized title and a wrapped, muted
 * description in a grid, and an arrow on the right. Every text, the icon and the tooltip are
 * looked up in the localizer under keys made from the given key. The button is registered with
 * that localizer under the action name, and clicking it asks the localizer to run that action.
 * layoutVertical can be called later to restack the same nodes into a column.
 */
package unnamed

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class CardButton(
    private val bundle: Localizer2,
    key: String,
    vararg arguments: String,
): Button() {

    /**
     * The vararg arguments fill only the title text; the long description is looked up without
     * them.
     */
    val title = bundle.getString("$key.text", *arguments)
    val longDescription = bundle.getString("$key.longDescription.text")
    private val arrowLabel: Label
    private val titleLabel = Label(title)
    val descriptionLabel: Label
    private val iconPane: StackPane?

    init {
        titleLabel.styleClass.addAll("font-2xl", "title")
        titleLabel.padding = Insets.EMPTY
        titleLabel.maxWidth = Double.MAX_VALUE
        arrowLabel = Label(null, FontIcons.bootstrapIcon("arrow-right", IconRegistry.PLACEHOLDER).create("arrow")).addStyleClasses("card-arrow")
        arrowLabel.alignment = Pos.CENTER
        descriptionLabel = bundle.label("$key.description").addStyleClasses("text-muted", "line-height-large")
        // The icon pane is created only when the bundle has a "$key.icon" string; otherwise it
        // stays null, and both the grid and the vertical layout leave it out.
        iconPane = bundle.findString("$key.icon")?.let { StackPane(bundle.icon(key)).addStyleClasses("card-icon") }
        // Example: key "export$csv" gives action "export" and id "export-csv"; key "export$" gives
        // id "export", because the trailing dash is trimmed.
        val action = key.substringBefore('$')
        id = key.replace('$', '-').trimEnd('-')
        graphic = GridPane().setColumnWidths(
            -2, -2, -1, -2
        ).setRowHeights(-2, -1).apply { hgap = 18.0; vgap = 4.0 }.setPadding(
            5.0, 10.0
        ).also { p ->
            if (iconPane != null) p.addCell(iconPane, "0,0,0,1,l,c")
        }.addCell(
            titleLabel, "1,0,l,c"
        ).addCell(
            descriptionLabel.also { y -> y.isWrapText = true; y.maxHeight = 68.0 }, "1,1,l,c"
        ).addCell(
            arrowLabel, "3,0,3,1,c,c"
        )
        maxWidth = Double.MAX_VALUE
        isWrapText = true
        setOnAction { bundle.run(action) }
        bundle.registerAction(action, this)
        UiHelpers.setTooltipText(this, bundle.findString("$action.tooltip"))
    }

    internal fun getTitle() = title
    internal fun getLongDescription() = longDescription
    internal fun getDescriptionLabel() = descriptionLabel

    /**
     * Replaces the grid with a column: icon and arrow on one row, pushed apart by a spacer that
     * takes all spare width, then the title over the description. The existing label nodes are
     * reused, so they move out of the grid into the new boxes.
     */
    internal fun layoutVertical() {
        val region = Region()
        HBox.setHgrow(region, Priority.ALWAYS)
        val box = HBox().addChildren(
            listOfNotNull(iconPane, region, arrowLabel)
        )
        box.alignment = Pos.CENTER_LEFT
        graphic = VBox(18.0, box, VBox(8.0, titleLabel, descriptionLabel))
        alignment = Pos.TOP_LEFT
        maxHeight = Double.MAX_VALUE
    }

}
