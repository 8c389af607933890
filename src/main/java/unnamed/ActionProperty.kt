/*
 * Models a setting that carries a Runnable action instead of a value: it never loads or stores
 * anything, is not persistent, always reports default, and getValue always throws.
 */
package unnamed

import java.util.Properties

class ActionProperty(parent: FolderProperty, key: String) : Setting(parent, key, Void::class.java) {
    var action: Runnable? = null

    override fun load(props: Properties, isDefaults: Boolean) {
    }

    override fun store(props: Properties, defaults: Boolean) {
    }

    fun getValue(): Void {
        throw UnsupportedOperationException("ActionProperty does not support getValue")
    }

    override fun getBoxedValue(): Any = getValue()

    override fun isPersistent(): Boolean = false

    override fun isDefault(): Boolean {
        return true
    }
}
