package unnamed

import javafx.scene.Node
import javafx.scene.control.TextField
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

/**
 * Content for a selected [ToolPreset]: a name [TextField]
 * at the top and a [ToolModePanel] of permission rows below.
 * [setPreset] re-binds to a new preset; the name field commits its
 * edited value to the name of [ToolPreset.preset] on Enter / focus-loss, and
 * permission toggles are written to the preset's tool modes via lambda
 * wiring passed to [ToolModePanel].
 */
class PromptEditorPane(
    private val tools: List<ToolDefinition>,
    private val store: PresetManager
) : TreeItemView {
    /**
     * Passes this pane as well as its class to Localizer2.
     */
    private val labelFactory = Localizer2(PromptEditorPane::class, this)
    private val nameField = TextField().setNodeId("name") as TextField
    private val answerContainer = StackPane()
    private var answerList: ToolModePanel? = null
    private var currentPreset: ToolPreset? = null
    /**
     * Starts true so no commit happens before a preset is bound; setPreset then sets it from
     * readOnly.
     */
    private var suppressCommit = true

    private val configuration = VBox().spaceVBox()
    var onChange: ((Any) -> Unit)? = null
        private set

    override fun getNode(): Node = configuration

    init {

        HBox.setHgrow(nameField, Priority.ALWAYS)
        val nameRow = HBox().spaceHBox().alignHBoxCenterLeft().addChildren(
            labelFactory.labelFor("nameLabel", nameField),
            nameField
        )

        val controlsNote = AiControlsNote()

        configuration.children.setAll(nameRow, answerContainer, controlsNote)
        VBox.setVgrow(answerContainer, Priority.ALWAYS)

        nameField.setOnAction { commitEdit() }
        // Losing focus commits the same way Enter does, so a typed name is kept without pressing
        // Enter.
        nameField.focusedProperty().addListener { _, _, newValue ->
            if (newValue == false) commitEdit()
        }
    }

    override fun setOnSelect(callback: Function1<*, *>?) {
        @Suppress("UNCHECKED_CAST")
        this.onChange = callback as ((Any) -> Unit)?
    }

    override fun setItem(item: ConfigurationFile, flag: Boolean) {
        setPreset(item as ToolPreset, flag)
    }

    override fun select(setting: Setting) {
        // Identity check: focus goes to the name field only for this exact preset object,
        // otherwise to the permission rows.
        if (setting === currentPreset?.root) {
            nameField.requestFocus()
            nameField.selectAll()
        } else {
            answerList?.requestFocus()
        }
    }

    override fun refresh() {
        commitEdit()
    }

    /**
     * Binds the panel to [preset] and rebuilds the permission rows.
     * [readOnly] makes the name field non-editable and is passed on
     * to the permission rows.
     */
    fun setPreset(preset: ToolPreset, readOnly: Boolean) {
        // Commits any pending name edit to the previous preset before currentPreset is replaced.
        commitEdit()
        store.refresh(preset)
        currentPreset = preset
        suppressCommit = readOnly
        nameField.text = preset.root.getValue()
        nameField.isEditable = !readOnly

        val panel = ToolModePanel(
            tools,
            { tool -> store.resolveMode(preset, tool) },
            readOnly,
            { toolName, mode ->
                preset.toolModes.setMode(toolName, mode)
                // Reports the whole toolModes object, not the single tool that changed.
                onChange?.invoke(preset.toolModes)
            })
        // Carries the old panel's mode over so that switching presets keeps the same view.
        answerList?.let { panel.mode = it.mode }
        answerList = panel

        answerContainer.children.setAll(panel)
    }

    /**
     * Applies the name field's current text to the bound preset's
     * [preset][ToolPreset.preset].name and fires [onChange] if it differs.
     */
    private fun commitEdit() {
        val preset = currentPreset ?: return
        // Read-only presets never get a name written, even if the text changed.
        if (suppressCommit) return
        // A null text counts as an empty name.
        val text = nameField.text ?: ""
        // An unchanged name fires no onChange.
        if (text == preset.root.getValue()) return
        preset.root.setValue(text)
        onChange?.invoke(preset.root)
    }

}
