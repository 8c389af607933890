/*
 * Holds one named tool preset selection, saves it under a key built from the name, and exposes it
 * through read-only JavaFX properties. Construction reads the saved id or falls back to the
 * store's current preset. setValue saves first, then updates the fields under the lock, then the
 * properties. onExternalChange reloads only when the id is still selected and hands the property
 * update to runOnUi.
 */
package unnamed

import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.ReadOnlyStringProperty
import javafx.beans.property.ReadOnlyStringWrapper

class AiToolPreset(
    name: String,
    private val store: PresetManager,
    readSaved: (String) -> String?,
    private val saver: (String, String) -> Unit,
    private val runOnUi: (Runnable) -> Unit
) {

    private val presetKey: String = name + "-AiToolPreset"
    private val lock = Any()

    @Volatile
    private var currentValue: String

    @Volatile
    var currentPreset: ToolPreset
        private set

    private val valueWrapper: ReadOnlyStringWrapper
    private val presetWrapper: ReadOnlyObjectWrapper<ToolPreset>

    private val valueProperty: ReadOnlyStringProperty
    val presetProperty: ReadOnlyObjectProperty<ToolPreset>

    init {
        val savedId = readSaved(presetKey)?.takeIf { it.isNotBlank() }
        // A missing or blank saved id falls back to the store's current preset name, which is
        // saved at once so the next read finds it.
        currentValue = savedId ?: store.getCurrentPreset().name.also { saver(presetKey, it) }
        currentPreset = store.getPresetOrNoAccess(currentValue)
        valueWrapper = ReadOnlyStringWrapper(currentValue)
        presetWrapper = ReadOnlyObjectWrapper(currentPreset)
        valueProperty = valueWrapper.readOnlyProperty
        presetProperty = presetWrapper.readOnlyProperty
    }

    fun setValue(value: String) {
        saver(presetKey, value)
        val preset: ToolPreset
        synchronized(lock) {
            currentValue = value
            preset = store.getPresetOrNoAccess(value)
            currentPreset = preset
        }
        valueWrapper.set(value)
        presetWrapper.set(preset)
    }

    /** Reloads the preset if [value] is still the selected one and publishes it through [runOnUi]. */
    fun onExternalChange(value: String) {
        synchronized(lock) {
            // Changes to any preset other than the selected one are ignored.
            if (currentValue != value) return
            currentPreset = store.getPresetOrNoAccess(value)
        }
        runOnUi(Runnable { presetWrapper.set(currentPreset) })
    }

    companion object
}
