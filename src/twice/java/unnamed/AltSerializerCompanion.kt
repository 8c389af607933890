/*
 * Hands out DatabaseDifferencesSerializer as the serializer for DatabaseDifferences.
 */
package unnamed

import kotlinx.serialization.KSerializer

object AltSerializerCompanion {
    fun serializer(): KSerializer<DatabaseDifferences> {
        return DatabaseDifferencesSerializer
    }
}
