/*
 * Hands out the single IndexCreateArgumentsSerializer object for IndexCreateArguments on every
 * serializer() call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexCreateArguments

import kotlinx.serialization.KSerializer

public class SerializerCompanion {
    public fun serializer(): KSerializer<IndexCreateArguments> {
        return IndexCreateArgumentsSerializer
    }
}
