/*
 * Gives access to the DataLoaderOpenArguments serializer; every call returns the same singleton
 * object.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dialog.DataLoaderOpenArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class DataLoaderOpenArgumentsCompanion private constructor() {
  fun serializer(): KSerializer<DataLoaderOpenArguments> {
    val serializer = DataLoaderOpenArgumentsSerializer
    return serializer
  }

  /**
   * Takes a DefaultConstructorMarker, ignores it, and delegates to the private constructor.
   */
  constructor(marker: DefaultConstructorMarker?) : this()
}
