/*
 * Returns the UiTakeScreenshotArgumentsSerializer object, typed to its class; the constructor is
 * private, so only this class can create instances.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTakeScreenshotArguments
import kotlinx.serialization.KSerializer

class UiTakeScreenshotArgumentsCompanion private constructor() {
    fun serializer(): KSerializer<UiTakeScreenshotArguments> {
        return UiTakeScreenshotArgumentsSerializer
    }
}
