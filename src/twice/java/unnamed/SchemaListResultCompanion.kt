/*
 * Its serializer() returns the single SchemaListResultSerializer object, the kotlinx.serialization
 * serializer for SchemaListResult.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.SchemaListResult
import kotlinx.serialization.KSerializer

public object SchemaListResultCompanion {
    public fun serializer(): KSerializer<SchemaListResult> {
        return SchemaListResultSerializer
    }
}
