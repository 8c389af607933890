/*
 * Returns the one DbmsNamingUpdateArgumentsSerializer object, so every call gets the same
 * serializer.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.DbmsNamingUpdateArguments
import kotlinx.serialization.KSerializer

object DbmsNamingUpdateArgumentsCompanion {
    fun serializer(): KSerializer<DbmsNamingUpdateArguments> {
        return DbmsNamingUpdateArgumentsSerializer
    }
}
