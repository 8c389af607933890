/*
 * serializer() always returns the ConstraintDeleteItemSerializer object; the private constructor
 * stops outside code creating instances.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintDeleteItem
import kotlinx.serialization.KSerializer

public class ConstraintDeleteItemCompanion private constructor() {
  public fun serializer(): KSerializer<ConstraintDeleteItem> = ConstraintDeleteItemSerializer
}
