/*
 * Exposes CompanionSerializer through serializer(). Outside code can create one only through the
 * constructor that takes a nullable DefaultConstructorMarker.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlin.jvm.internal.DefaultConstructorMarker

class GeneratedSerializerCompanion private constructor() {

    fun serializer(): KSerializer<*> = CompanionSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
