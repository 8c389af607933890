/*
 * Looks up NotationKind entries by their IconStyle and hands out the serializer held by
 * NotationKind.lazySerializer().
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.NotationKind
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class NotationKindCompanion private constructor() {

    fun findByNotation(e: IconStyle): NotationKind {
        // Returns the first entry whose resolveNotation() equals e, and throws
        // NoSuchElementException when no entry matches.
        return NotationKind.entries.first { it.resolveNotation() == e }
    }

    fun serializer(): KSerializer<NotationKind> {
        return cachedSerializer()
    }

    private fun cachedSerializer(): KSerializer<NotationKind> {
        return NotationKind.lazySerializer().value
    }

    constructor(marker: DefaultConstructorMarker?) : this()
}
