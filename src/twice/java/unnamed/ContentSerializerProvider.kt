/*
 * Hands out the HostBoundCopy.Content serializer and cannot be constructed from outside.
 */
package unnamed

import kotlinx.serialization.KSerializer

class ContentSerializerProvider private constructor() {
    fun serializer(): KSerializer<*> = HostBoundCopyContentSerializer
}
