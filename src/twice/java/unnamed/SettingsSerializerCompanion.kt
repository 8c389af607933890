/*
 * Provides a serializer() accessor that returns ToolResultSerializer as a star-projected
 * KSerializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

object SettingsSerializerCompanion {
    fun serializer(): KSerializer<*> = ToolResultSerializer as KSerializer<*>
}
