package unnamed

import javafx.application.Platform
import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.Scene
import javafx.scene.control.ComboBox

/** An editable dropdown combobox that can show the current selections in a dialog on demand. */
class DbComboBox : ComboBox<Any> {
    private var lookupSource: LookupSource? = null
    constructor(scene: Scene, label: String) {
        editableProperty().set(true)
        maxWidthProperty().set(Double.Companion.MAX_VALUE)
        // Starts hidden; updateVisibility shows it once a value is set or the lookup source asks
        // to be shown when empty.
        visibleProperty().set(false) // make invisible until we know it's OK to display
// opening the dropdown shows the item picker dialog instead
        onShowing = EventHandler { e: Event? ->
            val lookupSource = lookupSource
            // With no lookup source, or no item from it, the normal dropdown opens as usual and
            // the runLater hide below is skipped.
            val db = if (lookupSource == null) null else lookupSource.lookupItem()
            if (db != null && lookupSource != null) { // if showing the regular combobox dropdown, instead show the multi-select dialog
                if (lookupSource.opensDialog()) {
                    // Casts assume the editable box only ever holds strings; any other value type
                    // fails here.
                    val curValue = value as String?
                    db.updateValue(curValue)
                    // Snapshot taken after pushing the editor text into the item, so chooseValue
                    // can tell whether the dialog changed anything.
                    val initialValue = db.currentValue()
                    val newValue = ItemPickerDialog(scene, label, db, lookupSource.helpTopic()).showDialog()
                    // copy the selected list items back to the ComboBox input
                    newValue.ifPresent { hi: ChatItem ->
                        value = ValueSelector2.chooseValue(
                            value as String?, initialValue, hi.currentValue()
                        )
                    }
                }
                // hide the default dropdown popup
                Platform.runLater { 
                    // Deferred because hiding inside the showing handler would run while the popup
                    // is still opening.
                    hide()
                    Unit
                }
            }
            Unit
        }
    }

    /** Creates the box and attaches the given lookup source. */
    constructor(scene: Scene, label: String, lookupSource: LookupSource?) : this(scene, label) {
        setLookupSource(lookupSource)
    }

    /** Creates the box for the provider's workspace and attaches the given lookup source. */
    constructor(provider: WorkspaceProvider, lookupSource: LookupSource?) : this(
        provider.workspace, provider.workspace.project.dbId
    ) {
        setLookupSource(lookupSource)
    }

    val selectedValue: String?
        get() = value as String?

    /** Update the editor with the given text. */
    fun setSelectedValue(s: String?) {
        value = s
        updateVisibility()
    }

    fun hasValue(): Boolean {
        // Blank text counts as no value, matching the visibility rule in updateVisibility.
        return value != null && !(value as CharSequence).isBlank()
    }

    fun setLookupSource(lookupSource: LookupSource?) {
        this.lookupSource = lookupSource
        // A null prompt keeps whatever prompt text was already set rather than clearing it.
        val prompt = if (lookupSource == null) null else lookupSource.prompt()
        if (prompt != null) {
            promptText = prompt
        }
        updateVisibility()
    }

    /**
     * Shows the box when it has a value, or when it is empty and the lookup source asks for it.
     */
    fun updateVisibility() {
        // Blank text counts as empty, so whitespace alone does not make the box visible.
        setVisible(
            !(value == null || (value as CharSequence).isBlank())
                    || (lookupSource != null && lookupSource!!.showWhenEmpty())
        )
    }

    /** Applies the lookup source's default value, if it has one. */
    fun applyDefaultValue() {
        val lookupSource = lookupSource
        if (lookupSource != null) {
            val defaultValue = lookupSource.defaultValue()
            if (defaultValue != null) {
                // Goes through setSelectedValue so visibility is recomputed after the default is
                // applied.
                setSelectedValue(defaultValue)
            }
        }
    }

    /** Update the editor with the given prompt, if none already set. */
    fun setPromptIfAbsent(prompt: String?) {
        // Only a null prompt is replaced; an empty string counts as already set.
        if (promptText == null) {
            promptText = prompt
        }
    }
}
