/*
 * Shows one radio card per WelcomeSection entry and returns the chosen section when the user
 * confirms. The cards share one toggle group, and each toggle carries its section as user data.
 * The selected section drives the OK button's text through a binding, and it becomes the dialog
 * result through the result converter. An exit link is kept as the first node of the button bar.
 */
package unnamed

import javafx.beans.binding.Bindings
import javafx.collections.ListChangeListener
import javafx.scene.Node
import javafx.scene.control.ButtonBar
import javafx.scene.control.ButtonType
import javafx.scene.control.Hyperlink
import javafx.scene.control.Label
import javafx.scene.control.ToggleGroup
import javafx.scene.layout.VBox
import javafx.stage.Window

class StartChoiceDialog(window: Window?) : DialogBase<WelcomeSection>(window) {

    /**
     * Only the OK_DONE button yields a section; any other button, or none, gives null.
     */
    private fun resultFor(dialog: StartChoiceDialog, buttonTypes: ButtonType?) =
        if (buttonTypes?.buttonData == ButtonBar.ButtonData.OK_DONE) {
            dialog.selectedChoice
        } else {
            null
        }

    private fun StartChoiceDialog.getStartButtonText(): String? =
        getRx().getString("${selectedChoice.toSlug()}.start.text")

    private fun StartChoiceDialog.closeDialog()  = close()

    private fun ensureLinkFirst(bar: ButtonBar, link: Hyperlink) {
        if (bar.buttons.contains(link).not()) {
            bar.buttons.add(0, link)
        }
    }

    private fun onButtonsChanged(
        function: () -> Unit,
        change: ListChangeListener.Change<*>
    ) {
        function()
    }

    private val choiceGroup = ToggleGroup()

    init {
        setResultConverter { resultFor(this, it) }
    }

    override fun createContentPane(): Node =
        VBox().spaceVBox(8.0).addChildren(*WelcomeSection.entries.map(::createChoiceButton).toTypedArray())

    override fun createButtons() {
        addOkButton().apply {
            ButtonBar.setButtonUniformSize(this, false)
            // The text comes from the key "<slug>.start.text" of the selected section and updates
            // whenever the selection changes.
            textProperty().bind(
                Bindings.createStringBinding(
                    { getStartButtonText() },
                    choiceGroup.selectedToggleProperty()
                )
            )
        }
        addLinkToButtonBar(getRx().link("exit") { closeDialog() })
    }

    private fun createChoiceButton(choice: WelcomeSection) = (getRx().radio(choice.toSlug(), choice == WelcomeSection.TOUR)).apply {
        userData = choice
        toggleGroup = choiceGroup

        val graphic = VBox().addStyleClasses("choice-texts")
            .addChildren(
                Label(text).addStyleClasses("font-bold"),
                (getRx().node("${choice.toSlug()}.description")).addStyleClasses("text-muted", "font-sm").apply {
                    (this as Label).isWrapText = true
                }
            )

        // The radio's own text moves into the bold label of the graphic. It is kept as accessible
        // text and then cleared so it is not drawn twice.
        accessibleText = text
        text = ""
        setGraphic(graphic)
        isWrapText = true
        maxWidth = Double.MAX_VALUE
        styleClass.addAll("choice-button", "source-card", "wide-card")
    }

    /**
     * Falls back to TOUR while no toggle is selected, so the OK text and the result still have a
     * section.
     */
    private val selectedChoice: WelcomeSection
        get() = choiceGroup.selectedToggle?.let { it.userData!! as WelcomeSection } ?: WelcomeSection.TOUR

    private fun addLinkToButtonBar(link: Hyperlink) {
        // firstNotNullOf throws if the dialog pane has no ButtonBar child.
        val buttonBar = dialogPane.children
            .firstNotNullOf { it as? ButtonBar }

        ButtonBar.setButtonData(link, ButtonBar.ButtonData.LEFT)
        ButtonBar.setButtonUniformSize(link, false)

        fun ensureLinkFirst() = this.ensureLinkFirst(buttonBar, link)

        ensureLinkFirst()
        // DialogPane rebuilds the bar's buttons whenever its button types change, which drops the
        // link. Each change therefore puts the link back at index 0, and the contains check
        // prevents duplicates.
        dialogPane.buttonTypes.addListener { it: ListChangeListener.Change<*> ->  onButtonsChanged(::ensureLinkFirst, it) }
    }
}
