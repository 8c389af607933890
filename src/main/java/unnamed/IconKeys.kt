package unnamed

import kotlin.jvm.JvmStatic

/**
 * Keys and style classes of icons, each the member name in kebab case.
 */
object IconKeys {
    val cancelIconKey: String = "cancel-icon-key"
    @JvmStatic fun cancelIconKey(): String = cancelIconKey
    @JvmStatic fun excludedStyle(): String = "excluded-style"
    @JvmStatic fun featureIconStyle(): String = "feature-icon-style"
    @JvmStatic fun getDefaultKey(): String = "default-key"
    @JvmStatic fun includedStyle(): String = "included-style"
    @JvmStatic fun key(): String = "key"
    @JvmStatic fun primaryKey(): String = "primary-key"
    @JvmStatic fun secondaryKey(): String = "secondary-key"
}
