/*
 * Gives ObjectGetItem a serializer() entry point returning the shared ObjectGetItemSerializer
 * object.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ObjectGetItem
import kotlinx.serialization.KSerializer

public object ObjectGetItemCompanion {
  public final fun serializer(): KSerializer<ObjectGetItem> = ObjectGetItemSerializer 
}
