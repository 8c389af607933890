/*
 * Exposes DiagramCreateResultSerializer through serializer(). The public constructor ignores its
 * marker argument and only calls the private no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCreateResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class DiagramCreateResultCompanion private constructor() {
    fun serializer(): KSerializer<DiagramCreateResult> = DiagramCreateResultSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
