/*
 * Hands out the shared TableGetArgumentsSerializer object, the same instance on every call; the
 * marker constructor ignores its argument and delegates.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.TableGetArguments
import kotlinx.serialization.KSerializer
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Companion that hands out the serializer of [TableGetArguments].
 */
class TableGetArgumentsCompanion private constructor() {

    fun serializer(): KSerializer<TableGetArguments> = TableGetArgumentsSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
