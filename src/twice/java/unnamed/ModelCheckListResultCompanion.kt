/*
 * Returns the ModelCheckListResultSerializer object; a second constructor accepts a
 * DefaultConstructorMarker, ignores it, and delegates to the private constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckListResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class ModelCheckListResultCompanion private constructor() {
    fun serializer(): KSerializer<ModelCheckListResult> = ModelCheckListResultSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
