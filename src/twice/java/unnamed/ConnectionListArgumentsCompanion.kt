/*
 * Returns the typed serializer for ConnectionListArguments, which is the
 * ConnectionListArgumentsSerializer object, to callers that expect a serializer() function.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionListArguments
import kotlinx.serialization.KSerializer

object ConnectionListArgumentsCompanion {

    fun serializer(): KSerializer<ConnectionListArguments> {
        val serializer = ConnectionListArgumentsSerializer
        return serializer
    }

}
