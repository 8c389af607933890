/*
 * Supplies ChooserKind's serializer by taking the instance cached on ChooserKind and casting it to
 * the typed serializer interface.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserKind
import kotlinx.serialization.KSerializer

object ChooserKindCompanion {
    fun serializer(): KSerializer<ChooserKind> = kindSerializer()

    /** The serializer that [ChooserKind] creates lazily and caches. */
    @Suppress("UNCHECKED_CAST")
    private fun kindSerializer(): KSerializer<ChooserKind> =
        ChooserKind.cachedSerializer().value as KSerializer<ChooserKind>
}
