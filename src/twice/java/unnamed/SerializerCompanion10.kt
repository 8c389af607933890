/*
 * Returns AiMessageUserSerializer as the kotlinx KSerializer for AiMessageUser.
 */
package unnamed

import kotlinx.serialization.KSerializer

object SerializerCompanion10 {
    fun serializer(): KSerializer<AiMessageUser> {
        return AiMessageUserSerializer
    }
}
