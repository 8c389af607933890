/*
 * Returns the serializer for CalloutDeleteResult. The constructor that takes a marker ignores its
 * argument and only forwards to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutDeleteResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class CalloutDeleteResultCompanion private constructor() {
    constructor(marker: DefaultConstructorMarker?) : this()

    fun serializer(): KSerializer<CalloutDeleteResult> {
        return CalloutDeleteResultSerializer
    }
}
