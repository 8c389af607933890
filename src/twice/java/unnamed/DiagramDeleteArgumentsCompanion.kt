/*
 * Exposes DiagramDeleteArgumentsSerializer through serializer(). The public constructor ignores
 * its marker argument and only calls the private no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDeleteArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class DiagramDeleteArgumentsCompanion private constructor() {
    fun serializer(): KSerializer<DiagramDeleteArguments> = DiagramDeleteArgumentsSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
