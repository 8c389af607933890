/*
 * Exposes the shared BiContainerOutlineSerializer object as the KSerializer used for
 * BiContainerOutline values.
 */
package unnamed

import com.alravia.dbschema.dashboard.outline.BiContainerOutline
import kotlinx.serialization.KSerializer

public class BiContainerOutlineCompanion private constructor() {
    public fun serializer(): KSerializer<BiContainerOutline> {
        return BiContainerOutlineSerializer
    }
}
