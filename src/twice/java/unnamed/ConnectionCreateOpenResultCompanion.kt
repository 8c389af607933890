/*
 * Returns ConnectionCreateOpenResultSerializer as the serializer for ConnectionCreateOpenResult.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionCreateOpenResult
import kotlinx.serialization.KSerializer

object ConnectionCreateOpenResultCompanion {
    fun serializer(): KSerializer<ConnectionCreateOpenResult> = ConnectionCreateOpenResultSerializer
}
