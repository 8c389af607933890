/*
 * Hands out the single ForeignKeyUpdateResultSerializer object as the KSerializer for
 * ForeignKeyUpdateResult.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyUpdateResult
import kotlinx.serialization.KSerializer

public object ForeignKeyUpdateResultCompanion {
  public fun serializer(): KSerializer<ForeignKeyUpdateResult> = ForeignKeyUpdateResultSerializer
}
