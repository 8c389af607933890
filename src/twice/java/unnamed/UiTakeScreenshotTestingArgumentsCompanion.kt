/*
 * Returns the UiTakeScreenshotTestingArgumentsSerializer object, typed to its class; the private
 * constructor prevents creating this holder from outside it.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTakeScreenshotTestingArguments
import kotlinx.serialization.KSerializer

class UiTakeScreenshotTestingArgumentsCompanion private constructor() {
    fun serializer(): KSerializer<UiTakeScreenshotTestingArguments> {
        return UiTakeScreenshotTestingArgumentsSerializer
    }
}
