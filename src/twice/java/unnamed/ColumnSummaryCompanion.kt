/*
 * Exposes ColumnSummarySerializer through a serializer() function for looking up the ColumnSummary
 * serializer.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnSummary
import kotlinx.serialization.KSerializer

object ColumnSummaryCompanion {
  public fun serializer(): KSerializer<ColumnSummary> = ColumnSummarySerializer
}
