/*
 * Provides serializer() for BiPlaceOutline, returning BiPlaceOutlineSerializer. Its private
 * constructor stops other code from creating instances.
 */
package unnamed

import com.alravia.dbschema.dashboard.outline.BiPlaceOutline
import kotlinx.serialization.KSerializer

class BiPlaceOutlineCompanion private constructor() {
    fun serializer(): KSerializer<BiPlaceOutline> = BiPlaceOutlineSerializer
}
