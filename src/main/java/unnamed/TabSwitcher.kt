/*
 * Builds a vertical sidebar with one toggle button per page, all in a single toggle group, and
 * exposes the chosen page as a read-only property. A click changes the group's selected toggle,
 * and the listener maps that toggle back to its page and stores it; selectPage goes the other way,
 * from page to toggle. The first page is selected during construction, and one page stays selected
 * from then on.
 */
package unnamed

import javafx.beans.binding.Bindings
import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ObservableValue
import javafx.geometry.Pos
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Toggle
import javafx.scene.control.ToggleButton
import javafx.scene.control.ToggleGroup
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class TabSwitcher(
    private val resources: Localizer2,
    pages: List<NamedNodePair>,
) : VBox() {

    /**
     * An empty page list is rejected here, before any button is built.
     */
    private val firstPage = pages.firstOrNull() ?: throw IllegalArgumentException("the welcome's sidebar needs at least one page")
    private val toggleGroup = ToggleGroup()
    /**
     * createButton assigns toggleGroup to each button, so that field has to be declared above this
     * one to be initialized first.
     */
    private val buttons: Map<NamedNodePair, ToggleButton> = pages.associateWith { createButton(it) }
    private val selectedPageValue = SimpleObjectProperty(firstPage)

    val selectedPageProperty: ReadOnlyObjectProperty<NamedNodePair>
        get() = selectedPageValue

    val selectedPage: NamedNodePair
        get() = selectedPageProperty.get()

    init {
        styleClass += "welcome-nav"
        children += buttons.values
        // The listener is added before the first selectPage call, so that call sets the property
        // to the value it already holds.
        toggleGroup.selectedToggleProperty().addListener(this::onToggleChanged)
        selectPage(firstPage)
    }

    fun selectPage(page: NamedNodePair) {
        // getValue throws NoSuchElementException for a page that was not in the constructor's
        // list.
        toggleGroup.selectToggle(buttons.getValue(page))
    }

    private fun createButton(page: NamedNodePair): ToggleButton {
        val icon = StackPane(resources.icon(page.label)).addStyleClasses("nav-icon")
        val title = resources.label(page.label + "Title").addStyleClasses("title")
        val description = resources.label(page.label + "Description").addStyleClasses("sub-title")
        val textBox = VBox(2.0, title, description).apply {
            minWidth = 0.0
            HBox.setHgrow(this, Priority.ALWAYS)
        }
        val chevron = IconRegistry.iconFactory2().create("chevron")

        val contentBox = HBox(10.0).alignHBox(Pos.CENTER_LEFT).addChildren(
            icon,
            textBox,
            chevron,
        )

        // The title string is set as the button text, but GRAPHIC_ONLY shows only the content box.
        return ToggleButton(resources.getString(page.label + "Title.text"), contentBox).apply {
            id = page.label
            toggleGroup = this@TabSwitcher.toggleGroup
            styleClass += "welcome-nav-entry"
            contentDisplay = ContentDisplay.GRAPHIC_ONLY
            alignment = Pos.CENTER_LEFT
            maxWidth = Double.MAX_VALUE
            contentBox.minWidth = 0.0
            // Binding the box to the button's inner width lets the growing text box push the
            // chevron to the right edge, and the width is recomputed whenever the button's width
            // or padding changes.
            contentBox.prefWidthProperty().bind(
                Bindings.createDoubleBinding(
                    { computeContentWidth(this@apply) },
                    widthProperty(),
                    paddingProperty(),
                )
            )
        }
    }

    private fun onToggleChanged(
        @Suppress("UNUSED_PARAMETER")
        observable: ObservableValue<out Toggle?>,
        oldToggle: Toggle?,
        newToggle: Toggle?,
    ) {
        // A page always stays selected: a deselection is undone
        if (newToggle == null) {
            toggleGroup.selectToggle(oldToggle)
            return
        }

        // Every page has its own button, so exactly one entry matches.
        val page = buttons.entries.single { it.value == newToggle }.key
        selectedPageValue.set(page)
    }

    private fun computeContentWidth(button: ToggleButton): Double {
        // For a button 240 px wide with 12 px of padding on each side, this gives 216.
        return button.width - button.padding.left - button.padding.right
    }
}
