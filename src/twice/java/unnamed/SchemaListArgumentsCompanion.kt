/*
 * Its serializer() returns the single SchemaListArgumentsSerializer object, the
 * kotlinx.serialization serializer for SchemaListArguments.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.SchemaListArguments
import kotlinx.serialization.KSerializer

public object SchemaListArgumentsCompanion {
    public fun serializer(): KSerializer<SchemaListArguments> {
        return SchemaListArgumentsSerializer
    }
}
