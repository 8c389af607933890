/*
 * Hands out UiDragResultSerializer for UiDragResult; the marker constructor only delegates to the
 * private no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiDragResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class UiDragResultCompanion private constructor() {
    public fun serializer(): KSerializer<UiDragResult> = UiDragResultSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
