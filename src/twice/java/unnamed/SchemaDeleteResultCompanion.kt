/*
 * Hands out the one serializer object for SchemaDeleteResult. The marker-taking constructor
 * ignores its argument and only calls the private no-argument constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaDeleteResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class SchemaDeleteResultCompanion private constructor() {

    constructor(marker: DefaultConstructorMarker?) : this()

    fun serializer(): KSerializer<SchemaDeleteResult> {
        return SchemaDeleteResultSerializer
    }
}
