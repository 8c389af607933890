/*
 * Returns the shared ModelCheckEntrySerializer; the DefaultConstructorMarker constructor ignores
 * its argument and delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckEntry
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class ModelCheckEntryCompanion private constructor() {
    fun serializer(): KSerializer<ModelCheckEntry> = ModelCheckEntrySerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
