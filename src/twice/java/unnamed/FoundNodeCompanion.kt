/*
 * Returns the shared FoundNodeSerializer object from serializer(), the same instance on each call.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.FoundNode
import kotlinx.serialization.KSerializer

public object FoundNodeCompanion {
  public fun serializer(): KSerializer<FoundNode> = FoundNodeSerializer
}
