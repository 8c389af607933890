/*
 * Companion whose `serializer()` hands out the single NotationSetArgumentsSerializer object; the
 * marker constructor ignores its argument and calls the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.NotationSetArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class NotationSetArgumentsCompanion private constructor() {
    public fun serializer(): KSerializer<NotationSetArguments> = NotationSetArgumentsSerializer

    public constructor(marker: DefaultConstructorMarker?) : this()
}
