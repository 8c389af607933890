/*
 * Returns TableUpdateArgumentsSerializer as a star-projected KSerializer; the constructor is
 * private.
 */
package unnamed

public class TableUpdateArgumentsCompanion private constructor() {
  public fun serializer(): kotlinx.serialization.KSerializer<*> = TableUpdateArgumentsSerializer
}
