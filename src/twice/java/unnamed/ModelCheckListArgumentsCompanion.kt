/*
 * Supplies the ModelCheckListArgumentsSerializer singleton; the constructor taking a
 * DefaultConstructorMarker ignores it and runs the private constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckListArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class ModelCheckListArgumentsCompanion private constructor() {
    fun serializer(): KSerializer<ModelCheckListArguments> = ModelCheckListArgumentsSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
