/*
 * Returns the serializer for ForeignKeyCreateResult. Outside code can create this holder only
 * through the marker constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyCreateResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class ForeignKeyCreateResultCompanion private constructor() {

    fun serializer(): KSerializer<ForeignKeyCreateResult> {
        return ForeignKeyCreateResultSerializer
    }

    constructor(marker: DefaultConstructorMarker?) : this()
}
