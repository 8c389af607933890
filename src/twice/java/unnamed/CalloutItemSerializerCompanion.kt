/*
 * Exposes CalloutItemSerializer through serializer(); the public constructor ignores its marker
 * argument and defers to the private one.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class CalloutItemSerializerCompanion private constructor() {
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<*> = CalloutItemSerializer

}
