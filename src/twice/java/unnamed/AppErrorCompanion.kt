/*
 * Hands out the AppErrorSerializer object whenever AppError's serializer is requested.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.AppError
import kotlinx.serialization.KSerializer

object AppErrorCompanion {
    fun serializer(): KSerializer<AppError> {
        return AppErrorSerializer
    }
}
