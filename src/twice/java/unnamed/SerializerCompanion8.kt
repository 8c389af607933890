/*
 * Privately constructed holder whose serializer() always returns RecordSerializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

class SerializerCompanion8 private constructor() {
    fun serializer(): KSerializer<*> = RecordSerializer
}
