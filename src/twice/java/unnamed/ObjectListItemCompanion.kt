/*
 * Its serializer() returns ObjectGetArgumentsSerializer, typed only as a star-projected
 * KSerializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

public object ObjectListItemCompanion {
  public final fun serializer(): KSerializer<*> = ObjectGetArgumentsSerializer 
}
