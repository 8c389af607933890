/*
 * Hands out the shared SelectionGetResultSerializer object, the same instance on every call; the
 * marker constructor ignores its argument.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.SelectionGetResult
import kotlinx.serialization.KSerializer
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Companion that hands out the serializer of [SelectionGetResult].
 */
class SelectionGetResultCompanion private constructor() {

    fun serializer(): KSerializer<SelectionGetResult> = SelectionGetResultSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
