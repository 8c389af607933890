/*
 * Returns the single ChooserFilterSerializer object, the same instance on every call.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserFilter
import kotlinx.serialization.KSerializer

object ChooserFilterCompanion {
    fun serializer(): KSerializer<ChooserFilter> = ChooserFilterSerializer
}
