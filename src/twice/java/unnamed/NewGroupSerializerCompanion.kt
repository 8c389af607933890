/*
 * Supplies NewGroupSerializer through serializer(); the public constructor ignores its marker and
 * delegates to the private one.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class NewGroupSerializerCompanion private constructor() {
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<*> = NewGroupSerializer

}
