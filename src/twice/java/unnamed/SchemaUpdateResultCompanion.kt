/*
 * Hands out SchemaUpdateResultSerializer as the serializer for SchemaUpdateResult; the constructor
 * is private.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaUpdateResult

public class SchemaUpdateResultCompanion private constructor() {
  public fun serializer(): kotlinx.serialization.KSerializer<SchemaUpdateResult> = SchemaUpdateResultSerializer
}
