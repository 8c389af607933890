/*
 * Hands out the shared ColumnReorderResultSerializer object as the serializer for
 * ColumnReorderResult.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnReorderResult
import kotlinx.serialization.KSerializer

class ColumnReorderResultCompanion private constructor() {
    fun serializer(): KSerializer<ColumnReorderResult> = ColumnReorderResultSerializer
}
