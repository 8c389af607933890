/*
 * Hands out the single ForeignKeyUpdateArgumentsSerializer object as the KSerializer for
 * ForeignKeyUpdateArguments.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyUpdateArguments
import kotlinx.serialization.KSerializer

public object ForeignKeyUpdateArgumentsCompanion {
  public fun serializer(): KSerializer<ForeignKeyUpdateArguments> =
      ForeignKeyUpdateArgumentsSerializer
}
