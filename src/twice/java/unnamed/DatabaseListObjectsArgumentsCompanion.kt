/*
 * Exposes serializer(), returning the DatabaseListObjectsArgumentsSerializer object; the
 * constructor taking a marker only delegates to the private no-argument constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.DatabaseListObjectsArguments
import kotlin.jvm.internal.DefaultConstructorMarker

public class DatabaseListObjectsArgumentsCompanion private constructor() {
  public fun serializer():
      kotlinx.serialization.KSerializer<DatabaseListObjectsArguments> = DatabaseListObjectsArgumentsSerializer

  public constructor(marker: DefaultConstructorMarker?) : this()
}
