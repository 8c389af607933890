/*
 * Hands out FiredThrough's serializer, read through a private helper from
 * FiredThrough.serializerLazy.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.FiredThrough
import kotlinx.serialization.KSerializer

public object FiredThroughCompanion {
  public fun serializer(): KSerializer<FiredThrough> = synthetic_serializer()

  private fun synthetic_serializer(): KSerializer<FiredThrough> = FiredThrough.`serializerLazy`.value
}
