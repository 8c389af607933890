/*
 * Hands out the single ForeignKeyUpdateItemSerializer object as the KSerializer for
 * ForeignKeyUpdateItem.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyUpdateItem
import kotlinx.serialization.KSerializer

public object ForeignKeyUpdateItemCompanion {
  public fun serializer(): KSerializer<ForeignKeyUpdateItem> = ForeignKeyUpdateItemSerializer
}
