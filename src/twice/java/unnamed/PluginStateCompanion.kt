/*
 * Supplies CommunityPreviewStateSerializer, cast to a star-projected KSerializer, as the
 * serializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

object PluginStateCompanion {
    fun serializer(): KSerializer<*> {
        return CommunityPreviewStateSerializer as KSerializer<*>
    }
}
