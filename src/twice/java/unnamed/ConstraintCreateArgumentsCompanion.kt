/*
 * serializer() always returns the ConstraintCreateArgumentsSerializer object; the private
 * constructor stops outside code creating instances.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateArguments
import kotlinx.serialization.KSerializer

public class ConstraintCreateArgumentsCompanion private constructor() {
  public fun serializer(): KSerializer<ConstraintCreateArguments> = ConstraintCreateArgumentsSerializer
}
