/*
 * Supplies the KSerializer for TypedThrough by reading TypedThrough.cachedSerializer().value and
 * casting it to the typed form; the private constructor prevents outside instances.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.TypedThrough
import kotlinx.serialization.KSerializer

public class TypedThroughCompanion private constructor() {
  public fun serializer(): KSerializer<TypedThrough> = typedThroughSerializer()

  private fun typedThroughSerializer(): KSerializer<TypedThrough> =
      TypedThrough.cachedSerializer().value as KSerializer<TypedThrough>
}
