/*
 * Exposes BiChartColumnOutlineSerializer as the KSerializer for BiChartColumnOutline through
 * serializer().
 */
package unnamed

import com.alravia.dbschema.dashboard.outline.BiChartColumnOutline
import kotlinx.serialization.KSerializer

object BiChartColumnOutlineCompanion {
    fun serializer(): KSerializer<BiChartColumnOutline> = BiChartColumnOutlineSerializer
}
