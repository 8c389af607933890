/*
 * Exposes BiChartOutlineSerializer as the KSerializer for BiChartOutline through serializer().
 */
package unnamed

import com.alravia.dbschema.dashboard.outline.BiChartOutline
import kotlinx.serialization.KSerializer

object BiChartOutlineCompanion {
    fun serializer(): KSerializer<BiChartOutline> = BiChartOutlineSerializer
}
