/*
 * Hands out the shared TableCheckConstraintSerializer object, the same instance on every call; the
 * marker constructor ignores its argument and delegates.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.TableCheckConstraint
import kotlinx.serialization.KSerializer
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Companion that hands out the serializer of [TableCheckConstraint].
 */
class TableCheckConstraintCompanion private constructor() {

    fun serializer(): KSerializer<TableCheckConstraint> = TableCheckConstraintSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
