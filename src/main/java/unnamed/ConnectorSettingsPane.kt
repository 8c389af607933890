/*
 * Lays out the connection dialog's access, highlight and model controls in a grid and moves their
 * values between those controls and the host's connector. loadFromConnector fills the controls and
 * saveToConnector writes them back, and both treat AI access as off while sharesOneConnection is
 * true. aiAccessGuard is asked at two points: when the user checks the AI access box (through
 * AiAccessActionHandler) and when the production radio becomes selected outside loading. Any
 * change of sharesOneConnection clears the box, which stays disabled while the property is true.
 */
package unnamed

import com.alravia.dbschema.schema.Connector

import javafx.beans.binding.Bindings
import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.value.ObservableBooleanValue
import javafx.event.ActionEvent
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.Label
import javafx.scene.control.RadioButton
import javafx.scene.control.TextField
import javafx.scene.control.ToggleGroup
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox

/**
 * Access and highlight controls of the connection dialog.
 *
 * @param host the connection dialog this pane is embedded in
 * @param developmentEnvironmentProperty shows the AI access checkbox while true
 * @param aiAccessGuard asked whether AI access may stay checked, given whether the Production
 *   environment is selected; on false the checkbox is cleared.
 */
class ConnectorSettingsPane(
    private val host: ConnectionDialog,
    developmentEnvironmentProperty: ObservableBooleanValue,
    internal val aiAccessGuard: (Boolean) -> Boolean
) : GridPane() {

    private val controls = Localizer2(ConnectorSettingsPane::class, this)
    /**
     * Fetched once when the pane is built; loading, saving and the schema mapping task all work on
     * this same instance.
     */
    val connector: Connector = host.getConnector()

    private val readOnlyBox: CheckBox = controls.checkBox("readOnlyCheck", false)
    /**
     * Internal so AiAccessActionHandler can read and clear it.
     */
    internal val aiAccessBox: CheckBox = controls.checkBox("aiAccessCheck", false)
    private val unavailableLabel: Label = controls.label("aiAccessUnavailable").addStyleClasses("text-muted")
    private val includedUnitsInput: TextField = controls.textField("includedUnitsField")
    private val normalRadio: RadioButton = controls.radio("HighlightNormalRadio", true)
    private val productionRadio: RadioButton = controls.radio("HighlightProductionRadio")
    private val testRadio: RadioButton = controls.radio("HighlightTestRadio")
    private val developmentRadio: RadioButton = controls.radio("HighlightDevelopmentRadio")

    /**
     * Only loadFromConnector sets this, and it resets it in a finally block, so an exception while
     * loading cannot leave the guard switched off.
     */
    private var updatingFromModel = false

    /**
     * Changed from outside through sharesOneConnectionProperty(); while true, the AI access box is
     * disabled and a checked box is neither loaded nor saved as on.
     */
    private val sharesOneConnectionProperty: BooleanProperty =
        SimpleBooleanProperty(this, "sharesOneConnection", false)

    init {
        // registered before the button whose action depends on it
        controls.registerFlag("flagHasWorkspace") { host.ownerScene() is Workspace }
    }

    private val editSchemaMappingButton: Button = controls.button("editSchemaMapping")

    init {
        // One group makes the four radios mutually exclusive, so selectedEnvironment finds at most
        // one of them selected.
        ToggleGroup().also { group -> listOf(developmentRadio, normalRadio, productionRadio, testRadio).forEach { it.toggleGroup = group } }
        // An ACTION event comes from user clicks, not from setting isSelected in code, so
        // loadFromConnector does not reach the guard through this handler.
        aiAccessBox.addEventHandler(ActionEvent.ACTION, AiAccessActionHandler(this))
        // This listener also fires on deselection and during loading; onAiAccessChanged ignores
        // both of those cases.
        productionRadio.selectedProperty().addListener { _, _, selected -> onAiAccessChanged(selected) }
        aiAccessBox.disableProperty().bind(sharesOneConnectionProperty)
        // The listener clears the box on every change, so turning sharing off again also leaves AI
        // access unchecked.
        sharesOneConnectionProperty.addListener { _, _, _ -> onSharesOneConnectionChanged() }
        // Binding managed as well as visible means the hidden box takes no space in the grid.
        aiAccessBox.visibleProperty().bind(developmentEnvironmentProperty)
        aiAccessBox.managedProperty().bind(developmentEnvironmentProperty)
        // The label shows only when the box would be visible yet is disabled by sharing; for
        // example, development true and sharing true shows both the disabled box and the label.
        val awayFromDevelopment = Bindings.and(developmentEnvironmentProperty, sharesOneConnectionProperty)
        unavailableLabel.visibleProperty().bind(awayFromDevelopment)
        unavailableLabel.managedProperty().bind(awayFromDevelopment)

        val grid = applyDefaultLayout().setColumnWidths(-2, -1, -2)
        var row = 0
        grid.addCell(IconFactory.accessIcon().create(IconNames.baseStyle(), IconNames.sectionStyle()), "0,$row,r,c")
        grid.addCell(controls.label("accessSeparator").addStyleClasses("separator-label"), "1,$row,2,$row,f,c")
        row++
        grid.addCell(readOnlyBox, "1,$row,2,$row,l,c")
        row++
        grid.addCell(aiAccessBox, "1,$row,2,$row,l,c")
        row++
        grid.addCell(unavailableLabel, "1,$row,2,$row,l,c")
        row++
        grid.addCell(controls.node("highlight"), "0,$row,r,c")
        val highlightBox = HBox().spaceHBox()
        grid.addCell(
            highlightBox.addChildren(
                normalRadio, productionRadio, developmentRadio, testRadio
            ), "1,$row,2,$row,l,c"
        )
        row++
        grid.addCell(IconFactory.modelIcon().create(IconNames.baseStyle(), IconNames.sectionStyle()), "0,$row,r,c")
            .addCell(
                controls.label("modelSeparator").addStyleClasses("separator-label"),
                "1,$row,2,$row,f,c"
            ).addCell(controls.node("schemaMappingLabel"), "0,${row + 1},r,c")
        // The schema mapping label was already placed at this row (row + 1 above), so the button
        // added next sits beside it.
        row++
        grid.addCell(editSchemaMappingButton, "1,$row,l,c")
        row++
        grid.addCell(controls.node("includedUnitsLabel"), "0,$row,r,c")
        grid.addCell(includedUnitsInput, "1,$row,2,$row,f,c")
        controls.refresh()
    }

    fun sharesOneConnectionProperty(): BooleanProperty = sharesOneConnectionProperty

    @ActionMethod("flagHasWorkspace")
    fun editSchemaMapping() {
        // The flag only enables the action, so the owner scene is checked again here; any other
        // scene makes this a no-op.
        val project = host.ownerScene() as? Workspace ?: return
        // With no schemas in the project, a message is shown and the dialog is not applied.
        if (project.project().schemas.isEmpty()) {
            controls.showMessage(scene, "editSchemaMappingEmptyProject")
            return
        }
        // The task starts only when the dialog's apply returns CLOSE; any other choice leaves the
        // dialog open and starts nothing.
        if (host.apply() != CloseChoice.CLOSE) return
        host.rx.runTask(EditAfterTestTask(project, this, host, connector))
    }

    /**
     * Reads the connector's state into the controls. [updatingFromModel] is on while loading,
     * so selecting the production radio does not ask the AI access guard.
     */
    fun loadFromConnector() {
        updatingFromModel = true
        try {
            readOnlyBox.isSelected = connector.isReadOnly
            // When a connection is shared, AI access loads unchecked even if the connector has it
            // on.
            aiAccessBox.isSelected = connector.aiAccess && !sharesOneConnectionProperty.get()
            includedUnitsInput.text = connector.includedUnits.toString()
            // Normal and any environment not listed here both select the normal radio.
            when (connector.environment) {
                Environment.Production -> productionRadio.isSelected = true
                Environment.Development -> developmentRadio.isSelected = true
                Environment.Test -> testRadio.isSelected = true
                else -> normalRadio.isSelected = true
            }
        } finally {
            updatingFromModel = false
        }
    }

    /** Writes the controls into the edited connector; returns whether read-only or environment changed. */
    fun saveToConnector(): Boolean {
        // Each setter's result is combined with reload after the call, so setEnvironment always
        // runs; if setReadOnly returns true and setEnvironment false, the method still returns
        // true.
        var reload = connector.setReadOnly(readOnlyBox.isSelected)
        reload = connector.setEnvironment(selectedEnvironment()) || reload
        // AI access never affects the returned flag, and it is saved as off while a connection is
        // shared.
        connector.setAiAccess(aiAccessBox.isSelected && !sharesOneConnectionProperty.get())
        // The field's text is parsed into the connector's existing included units object rather
        // than being stored as a string.
        connector.getIncludedUnits().parse(includedUnitsInput.text)
        return reload
    }

    /**
     * If no radio is selected, the result falls back to Normal.
     */
    internal fun selectedEnvironment(): Environment = when {
        testRadio.isSelected -> Environment.Test
        developmentRadio.isSelected -> Environment.Development
        productionRadio.isSelected -> Environment.Production
        else -> Environment.Normal
    }

    /**
     * Receives the production radio's new state: the guard is asked with true only when production
     * was just selected, the pane is not loading and the box is checked, and a false answer
     * unchecks the box.
     */
    private fun onAiAccessChanged(selected: Boolean) {
        if (selected && !updatingFromModel
            && aiAccessBox.isSelected && !aiAccessGuard(true)
        ) {
            aiAccessBox.isSelected = false
        }
    }

    private fun onSharesOneConnectionChanged() {
        aiAccessBox.isSelected = false
    }

}
