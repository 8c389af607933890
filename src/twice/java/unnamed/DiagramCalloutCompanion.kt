/*
 * Companion that supplies the DiagramCallout serializer; the marker-taking constructor ignores its
 * argument and delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCallout
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class DiagramCalloutCompanion private constructor() {

    constructor(marker: DefaultConstructorMarker?) : this()

    fun serializer(): KSerializer<DiagramCallout> = DiagramCalloutSerializer
}
