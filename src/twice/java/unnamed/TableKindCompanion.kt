/*
 * Exposes TableKind's serializer, taken from its cached lazy delegate, whose value is resolved on
 * first access.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableKind
import kotlinx.serialization.KSerializer

object TableKindCompanion {
    fun serializer(): KSerializer<TableKind> = cachedSerializer()

    private fun cachedSerializer(): KSerializer<TableKind> =
        TableKind.cachedSerializerDelegate().value as KSerializer<TableKind>
}
