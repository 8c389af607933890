/*
 * Returns ToolArgumentsSerializer typed as KSerializer<*>, so callers must cast before using it
 * with a concrete type.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class ToolArgumentsCompanion private constructor() {
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<*> = ToolArgumentsSerializer
}
