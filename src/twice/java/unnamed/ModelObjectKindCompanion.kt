/*
 * Exposes serializer() for ModelObjectKind by taking the value of
 * ModelObjectKind.cachedSerializer() and casting it, unchecked, to KSerializer<ModelObjectKind>.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import kotlinx.serialization.KSerializer

public object ModelObjectKindCompanion {
  public final fun serializer(): KSerializer<ModelObjectKind> = kindSerializer() 

  private fun kindSerializer(): KSerializer<ModelObjectKind> =
    ModelObjectKind.cachedSerializer().value as KSerializer<ModelObjectKind>
}
