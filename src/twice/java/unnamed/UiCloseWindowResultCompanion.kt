/*
 * Hands out the UiCloseWindowResultSerializer object as the serializer for UiCloseWindowResult.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiCloseWindowResult
import kotlinx.serialization.KSerializer

class UiCloseWindowResultCompanion internal constructor() {
    /** The [KSerializer] for [UiCloseWindowResult]. */
    fun serializer(): KSerializer<UiCloseWindowResult> = UiCloseWindowResultSerializer

}
