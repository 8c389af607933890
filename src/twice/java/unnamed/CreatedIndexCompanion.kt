/*
 * Gives access to the kotlinx serializer for `CreatedIndex` through a companion-style object.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.CreatedIndex
import kotlinx.serialization.KSerializer

public class CreatedIndexCompanion internal constructor() {
    public fun serializer(): KSerializer<CreatedIndex> = CreatedIndexSerializer
}
