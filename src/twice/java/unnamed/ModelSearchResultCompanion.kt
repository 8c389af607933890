/*
 * Hands out ModelSearchResultSerializer as the serializer for ModelSearchResult. Instances come
 * only from the constructor that takes a nullable DefaultConstructorMarker.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelSearchResult
import kotlinx.serialization.KSerializer
import kotlin.jvm.internal.DefaultConstructorMarker

class ModelSearchResultCompanion private constructor() {

    fun serializer(): KSerializer<ModelSearchResult> = ModelSearchResultSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
