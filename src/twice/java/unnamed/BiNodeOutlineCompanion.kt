/*
 * Exposes the shared BiNodeOutlineSerializer object as the KSerializer for BiNodeOutline values.
 */
package unnamed

import com.alravia.dbschema.dashboard.outline.BiNodeOutline
import kotlinx.serialization.KSerializer

public class BiNodeOutlineCompanion private constructor() {
    public fun serializer(): KSerializer<BiNodeOutline> {
        return BiNodeOutlineSerializer
    }
}
