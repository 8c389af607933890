/*
 * The private constructor prevents outside instances; serializer() returns the shared
 * UiListMenusArgumentsSerializer object.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListMenusArguments
import kotlinx.serialization.KSerializer

class UiListMenusArgumentsCompanion private constructor() {
    fun serializer(): KSerializer<UiListMenusArguments> = UiListMenusArgumentsSerializer
}
