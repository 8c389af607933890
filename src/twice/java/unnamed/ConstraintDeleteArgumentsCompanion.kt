/*
 * serializer() always returns the ConstraintDeleteArgumentsSerializer object; the private
 * constructor stops outside code creating instances.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteArguments
import kotlinx.serialization.KSerializer

public class ConstraintDeleteArgumentsCompanion private constructor() {
  public fun serializer(): KSerializer<ConstraintDeleteArguments> = ConstraintDeleteArgumentsSerializer
}
