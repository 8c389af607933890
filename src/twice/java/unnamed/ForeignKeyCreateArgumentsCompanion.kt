/*
 * Returns the serializer for ForeignKeyCreateArguments. Outside code can create this holder only
 * through the marker constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyCreateArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class ForeignKeyCreateArgumentsCompanion private constructor() {

    fun serializer(): KSerializer<ForeignKeyCreateArguments> {
        return ForeignKeyCreateArgumentsSerializer
    }

    constructor(marker: DefaultConstructorMarker?) : this()
}
