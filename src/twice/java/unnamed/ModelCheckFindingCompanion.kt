/*
 * Gives access to ModelCheckFindingSerializer; its marker-taking constructor discards the marker
 * and calls the private no-argument constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckFinding
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class ModelCheckFindingCompanion private constructor() {
    fun serializer(): KSerializer<ModelCheckFinding> = ModelCheckFindingSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
