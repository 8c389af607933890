/*
 * Companion-style holder whose serializer() hands out the DiagramTableSerializer object; its extra
 * constructor ignores the marker argument.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramTable
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class DiagramTableCompanion private constructor() {
    constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<DiagramTable> = DiagramTableSerializer

}
