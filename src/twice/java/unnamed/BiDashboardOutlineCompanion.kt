/*
 * Exposes the shared BiDashboardOutlineSerializer object as the KSerializer used for
 * BiDashboardOutline values.
 */
package unnamed

import com.alravia.dbschema.dashboard.outline.BiDashboardOutline
import kotlinx.serialization.KSerializer

public class BiDashboardOutlineCompanion private constructor() {
    public fun serializer(): KSerializer<BiDashboardOutline> {
        return BiDashboardOutlineSerializer
    }
}
