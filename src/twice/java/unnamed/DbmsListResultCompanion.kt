/*
 * Returns the single DbmsListResultSerializer object as the serializer of DbmsListResult.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dbms.DbmsListResult
import kotlinx.serialization.KSerializer

object DbmsListResultCompanion {
    fun serializer(): KSerializer<DbmsListResult> = DbmsListResultSerializer
}
