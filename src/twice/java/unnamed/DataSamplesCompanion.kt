/*
 * Exposes serializer(), which returns the DataSamplesSerializer object; the marker constructor
 * only delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.DataSamples
import kotlin.jvm.internal.DefaultConstructorMarker

public class DataSamplesCompanion private constructor() {
  public fun serializer(): kotlinx.serialization.KSerializer<DataSamples> = DataSamplesSerializer

  public constructor(marker: DefaultConstructorMarker?) : this()
}
