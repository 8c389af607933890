/*
 * Returns the shared serializer object as a KSerializer; every call yields that same instance.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionCreateOpenArguments
import kotlinx.serialization.KSerializer

@Suppress("unused")
object ConnectionCreateOpenArgumentsSerializerHolder {
    fun serializer(): KSerializer<ConnectionCreateOpenArguments> = ConnectionCreateOpenArgumentsSerializer
}
