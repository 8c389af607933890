/*
 * Gives out the UiTakeScreenshotResultSerializer object; its private constructor stops this class
 * being created from outside.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTakeScreenshotResult
import kotlinx.serialization.KSerializer

class UiTakeScreenshotResultCompanion private constructor() {
    fun serializer(): KSerializer<UiTakeScreenshotResult> {
        return UiTakeScreenshotResultSerializer
    }
}
