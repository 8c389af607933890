/*
 * Returns the serializer for ForeignKeyCreateItem. Outside code can create this holder only
 * through the marker constructor.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyCreateItem

class ForeignKeyCreateItemCompanion private constructor() {

    fun serializer(): KSerializer<ForeignKeyCreateItem> {
        return ForeignKeyCreateItemSerializer
    }

    constructor(marker: DefaultConstructorMarker?) : this()
}
