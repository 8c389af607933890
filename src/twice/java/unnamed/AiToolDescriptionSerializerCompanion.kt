/*
 * Hands out DiagramListItemsArgumentsSerializer as a star-projected KSerializer, so callers learn
 * no element type.
 */
package unnamed

import kotlinx.serialization.KSerializer

public object AiToolDescriptionSerializerCompanion {
  public fun serializer(): KSerializer<*> =
      DiagramListItemsArgumentsSerializer
}
