package unnamed

import java.util.Properties

/**
 * Base property of a custom control row
 *
 * Carries no persisted value (never loaded or stored). [supplier] is an optional function kept for the row.
 */
class CustomControlProperty(
    parent: FolderProperty,
    name: String
) : Setting(parent, name, Void::class.java) {

    /**
     * The supplier is kept for the row and is not used by load, store or the value.
     */
    var supplier: (() -> Any)? = null

    override fun load(properties: Properties, defaults: Boolean) {
        // A custom control row carries no persisted value
    }

    override fun store(properties: Properties, defaults: Boolean) {
        // A custom control row carries no persisted value
    }

    /**
     * Reading the value always throws, because the row holds no data.
     */
    val value: Nothing
        get() = throw UnsupportedOperationException("a custom control row [$fullKey] holds no value")

    /**
     * Nothing is stored, so the row always counts as default.
     */
    override fun isPersistent(): Boolean = false

    override fun isDefault(): Boolean = true

    /**
     * Asking for the boxed value throws UnsupportedOperationException.
     */
    override fun getBoxedValue(): Any? =
        this.value
}
