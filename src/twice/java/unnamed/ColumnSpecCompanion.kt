/*
 * Returns ColumnSpecSerializer from serializer(). The marker-taking constructor only forwards to
 * the private no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnSpec
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class ColumnSpecCompanion private constructor() {
    fun serializer(): KSerializer<ColumnSpec> = ColumnSpecSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
