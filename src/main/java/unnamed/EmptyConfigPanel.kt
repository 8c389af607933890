package unnamed

import javafx.scene.Node

/**
 * The detail pane of a configuration that brings no editor of its own: its settings tree in a [ConfigEditor]. A
 * fixed (standalone) configuration is shown but cannot be edited.
 */
class EmptyConfigPanel : TreeItemView {
    private val editor = ConfigEditor(ConfigStore("Configuration"), showButtons = false)

    override fun getNode(): Node = editor

    override fun setOnSelect(callback: Function1<*, *>?) {
        @Suppress("UNCHECKED_CAST")
        val onEdit = callback as? (Setting) -> Any?
        editor.setOnChanged { setting -> onEdit?.invoke(setting) }
    }

    override fun setItem(item: ConfigurationFile, selected: Boolean) {
        editor.setModel(item.controller)
        editor.setContentDisabled(selected)
    }

    override fun refresh() {
        editor.commitEdits()
    }

    override fun select(favorite: Setting) {
        editor.selectItem(favorite)
    }
}
