/*
 * Hands out ClipSerializer as the serializer, typed with a star projection.
 */
package unnamed

import kotlinx.serialization.KSerializer

object ClipCompanion
{
    fun serializer(): KSerializer<*> = ClipSerializer
}
