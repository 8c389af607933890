/*
 * Hands out the one serializer object for SchemaRenameArguments. The marker-taking constructor
 * ignores its argument and only calls the private no-argument constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaRenameArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class SchemaRenameArgumentsCompanion private constructor() {

    constructor(marker: DefaultConstructorMarker?) : this()

    fun serializer(): KSerializer<SchemaRenameArguments> {
        return SchemaRenameArgumentsSerializer
    }
}
