/*
 * Gives AppOpenProjectArguments callers its serializer, which is always
 * AppOpenProjectArgumentsSerializer.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppOpenProjectArguments

import kotlinx.serialization.KSerializer

object AppOpenProjectArgumentsCompanion {
    fun serializer(): KSerializer<AppOpenProjectArguments> = AppOpenProjectArgumentsSerializer
}
