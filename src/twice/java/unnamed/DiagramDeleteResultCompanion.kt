/*
 * Exposes DiagramDeleteResultSerializer through serializer(). The public constructor ignores its
 * marker argument and only calls the private no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDeleteResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class DiagramDeleteResultCompanion private constructor() {
    fun serializer(): KSerializer<DiagramDeleteResult> = DiagramDeleteResultSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
