/*
 * Hands out SchemaUpdateArgumentsSerializer as the serializer for SchemaUpdateArguments; the
 * constructor is private.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaUpdateArguments

public class SchemaUpdateArgumentsCompanion private constructor() {
  public fun serializer(): kotlinx.serialization.KSerializer<SchemaUpdateArguments> = SchemaUpdateArgumentsSerializer
}
