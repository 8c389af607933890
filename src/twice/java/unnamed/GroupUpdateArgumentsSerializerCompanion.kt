/*
 * serializer() returns the shared GroupUpdateResultSerializer object; the public constructor
 * ignores its DefaultConstructorMarker and delegates to the private constructor.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class GroupUpdateArgumentsSerializerCompanion private constructor() {
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<*> = GroupUpdateResultSerializer

}
