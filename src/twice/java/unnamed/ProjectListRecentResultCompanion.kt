/*
 * Its serializer() returns the PermissionPlanOpenArgumentsSerializer object, typed only as
 * KSerializer<*>.
 */
package unnamed

import kotlinx.serialization.KSerializer

public object ProjectListRecentResultCompanion  {
  public fun serializer(): KSerializer<*> = PermissionPlanOpenArgumentsSerializer
}
