/*
 * Hands out the one serializer object for SchemaDeleteArguments. The marker-taking constructor
 * ignores its argument and only calls the private no-argument constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaDeleteArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class SchemaDeleteArgumentsCompanion private constructor() {

    constructor(marker: DefaultConstructorMarker?) : this()

    fun serializer(): KSerializer<SchemaDeleteArguments> {
        return SchemaDeleteArgumentsSerializer
    }
}
