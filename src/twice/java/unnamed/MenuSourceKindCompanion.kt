package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuSourceKind
import kotlinx.serialization.KSerializer

object MenuSourceKindCompanion {
    fun serializer(): KSerializer<MenuSourceKind> = cachedSerializer()

    /**
     * The delegate is lazy, so the serializer is built once and then shared.
     */
    private fun cachedSerializer(): KSerializer<MenuSourceKind> =
        MenuSourceKind.cachedSerializerDelegate().value as KSerializer<MenuSourceKind>
}
