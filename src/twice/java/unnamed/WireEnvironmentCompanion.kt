/*
 * Gives out WireEnvironment's serializer by reading the value of its serializerDelegate() on each
 * call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.connection.WireEnvironment
import kotlinx.serialization.KSerializer

object WireEnvironmentCompanion {
  fun serializer(): KSerializer<WireEnvironment> = cachedSerializer()

  private fun cachedSerializer(): KSerializer<WireEnvironment> =
    WireEnvironment.serializerDelegate().value
}
