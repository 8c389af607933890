/*
 * Exposes DiagramCreateArgumentsSerializer through serializer(). The public constructor ignores
 * its marker argument and only calls the private no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCreateArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class DiagramCreateArgumentsCompanion private constructor() {
    fun serializer(): KSerializer<DiagramCreateArguments> = DiagramCreateArgumentsSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
