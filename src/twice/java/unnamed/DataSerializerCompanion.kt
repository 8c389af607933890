/*
 * Holder with a private constructor whose serializer() returns ProjectUpdateArgumentsSerializer as
 * KSerializer<*>.
 */
package unnamed

import kotlinx.serialization.KSerializer

public class DataSerializerCompanion {
  private constructor() {
  }

  public fun serializer(): KSerializer<*> = ProjectUpdateArgumentsSerializer
}
