/*
 * Gives access to the DialogOpenedResult serializer; serializer() hands back the shared singleton,
 * never a new instance.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dialog.DialogOpenedResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class DialogOpenedResultCompanion private constructor() {
  fun serializer(): KSerializer<DialogOpenedResult> {
    val serializer = DialogOpenedResultSerializer
    return serializer
  }

  /**
   * Accepts a DefaultConstructorMarker, ignores it, and calls the private no-argument constructor.
   */
  constructor(marker: DefaultConstructorMarker?) : this()
}
