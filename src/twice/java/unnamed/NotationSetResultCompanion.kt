/*
 * Companion whose `serializer()` returns the NotationSetResultSerializer object; its marker
 * constructor ignores the argument and delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.NotationSetResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class NotationSetResultCompanion private constructor() {
    public fun serializer(): KSerializer<NotationSetResult> = NotationSetResultSerializer

    public constructor(marker: DefaultConstructorMarker?) : this()
}
