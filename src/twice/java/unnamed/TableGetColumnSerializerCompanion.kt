/*
 * Hands out TableGetColumnSerializer through serializer() on an instance that can only be built
 * with the marker constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.TableGetColumn
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class TableGetColumnSerializerCompanion private constructor() {
  fun serializer(): KSerializer<TableGetColumn> = TableGetColumnSerializer

  constructor(marker: DefaultConstructorMarker?) : this()
}
