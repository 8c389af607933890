package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Returns GroupItemSerializer from serializer(); the public constructor drops its marker argument
 * and calls the private one.
 */
public class GroupItemSerializerCompanion private constructor() {
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<*> = GroupItemSerializer

}
