/*
 * Returns ScrollIntoViewArgumentsSerializer from serializer(); the constructor is private.
 */
package unnamed

import kotlinx.serialization.KSerializer

public class ToolArgumentSerializerCompanion private constructor() {
  public fun serializer(): KSerializer<*> =
      ScrollIntoViewArgumentsSerializer
}
