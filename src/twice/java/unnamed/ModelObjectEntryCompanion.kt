/*
 * Gives ModelObjectEntry a serializer() entry point returning the shared
 * ModelObjectEntrySerializer object.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectEntry
import kotlinx.serialization.KSerializer

public object ModelObjectEntryCompanion {
  public final fun serializer(): KSerializer<ModelObjectEntry> = ModelObjectEntrySerializer 
}
