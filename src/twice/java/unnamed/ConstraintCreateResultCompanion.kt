/*
 * serializer() always returns the ConstraintCreateResultSerializer object; the private constructor
 * stops outside code creating instances.
 */
package unnamed

import kotlinx.serialization.KSerializer
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateResult

public class ConstraintCreateResultCompanion private constructor() {
  public fun serializer(): KSerializer<ConstraintCreateResult> =
      ConstraintCreateResultSerializer
}
