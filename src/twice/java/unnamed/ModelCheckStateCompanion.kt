/*
 * Hands out the single ModelCheckStateSerializer object for ModelCheckState; the marker
 * constructor ignores its argument and only calls the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.ModelCheckState
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class ModelCheckStateCompanion private constructor() {

    fun serializer(): KSerializer<ModelCheckState> {
        return ModelCheckStateSerializer
    }

    constructor(marker: DefaultConstructorMarker?) : this()
}
