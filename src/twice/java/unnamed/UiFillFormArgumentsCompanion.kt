/*
 * Hands out the serializer for UiFillFormArguments, as a companion's serializer() would.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiFillFormArguments

import kotlinx.serialization.KSerializer

object UiFillFormArgumentsCompanion {
    public fun serializer(): KSerializer<UiFillFormArguments> = UiFillFormArgumentsSerializer
}
