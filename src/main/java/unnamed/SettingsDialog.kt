package unnamed

import javafx.scene.Node
import javafx.scene.Scene

/**
 * The program's settings dialog: the settings tree of [scope] in a [ConfigEditor], opened on [target] (a folder
 * or a setting of that tree). Each edit is kept at once; closing the dialog commits the edit still being typed.
 */
class SettingsDialog(scene: Scene?, scope: SettingsScope, private val target: Setting?) : BaseDialog(scene?.window) {

    private val store: ConfigStore = when (scope) {
        SettingsScope.SETTINGS -> AppContext.configStore()
        else -> throw IllegalArgumentException("No settings tree for $scope")
    }
    private val editor = ConfigEditor(store, showButtons = true)

    override fun createContentPane(): Node {
        editor.setPrefSize(900.0, 620.0)
        target?.let { editor.selectItem(it) }
        return editor
    }

    override fun createButtons() {
        addCloseButton()
        setOnCloseRequest {
            editor.commitEdits()
            store.save()
        }
    }
}

/** The scope of a settings dialog, as some callers name it. */
typealias SettingsDialogMode = SettingsScope
