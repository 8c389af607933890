/*
 * Exposes ForeignKeySpecSerializer through a serializer() function for looking up the
 * ForeignKeySpec serializer.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ForeignKeySpec
import kotlinx.serialization.KSerializer

object ForeignKeySpecCompanion {
  public fun serializer(): KSerializer<ForeignKeySpec> = ForeignKeySpecSerializer
}
