/*
 * Provides serializer() for BiRunColumnOutline, returning BiRunColumnOutlineSerializer. Its
 * private constructor stops other code from creating instances.
 */
package unnamed

import com.alravia.dbschema.dashboard.outline.BiRunColumnOutline
import kotlinx.serialization.KSerializer

class BiRunColumnOutlineCompanion private constructor() {
    fun serializer(): KSerializer<BiRunColumnOutline> = BiRunColumnOutlineSerializer
}
