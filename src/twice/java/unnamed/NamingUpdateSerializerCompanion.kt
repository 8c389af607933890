/*
 * Returns DbmsNamingUpdateResultSerializer as the serializer for DbmsNamingUpdateResult, giving
 * the same object on each call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.DbmsNamingUpdateResult
import kotlinx.serialization.KSerializer

object NamingUpdateSerializerCompanion {
    fun serializer(): KSerializer<DbmsNamingUpdateResult> = DbmsNamingUpdateResultSerializer
}
