/*
 * Returns the single ChooserInfoSerializer object on every call.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserInfo
import kotlinx.serialization.KSerializer

object ChooserInfoCompanion {
    fun serializer(): KSerializer<ChooserInfo> = ChooserInfoSerializer
}
