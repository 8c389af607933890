@file:JvmName("FileConfigPropertyFactory")

package unnamed

import kotlin.reflect.KClass

/**
 * Creates a [FileConfigProperty], registers it in the parent folder and returns it.
 */
fun create(
    parent: FolderProperty,
    type: KClass<*>,
    name: String,
    source: ConfigurationSource<*>,
    defaultValue: String?
): FileConfigProperty {
    // The property receives its parent in the constructor and is also added to that parent's
    // children.
    val property = FileConfigProperty(type, parent, name, source, defaultValue)
    parent.addChild(property)
    return property
}
