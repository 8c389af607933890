/*
 * Returns the TableRefSerializer singleton as TableRef's serializer.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.TableRef
import kotlinx.serialization.KSerializer

object TableRefCompanion {
    fun serializer(): KSerializer<TableRef> = TableRefSerializer
}
