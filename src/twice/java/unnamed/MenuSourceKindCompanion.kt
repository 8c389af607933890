package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuSourceKind
import kotlinx.serialization.KSerializer

// The enum's companion: its Java form builds it with a constructor marker.
class MenuSourceKindCompanion(@Suppress("UNUSED_PARAMETER") marker: Any?) {
    fun serializer(): KSerializer<MenuSourceKind> = cachedSerializer()

    /**
     * The delegate is lazy, so the serializer is built once and then shared.
     */
    private fun cachedSerializer(): KSerializer<MenuSourceKind> =
        MenuSourceKind.getCachedSerializerDelegate().value as KSerializer<MenuSourceKind>
}
