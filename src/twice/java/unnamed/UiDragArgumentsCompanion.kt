/*
 * Hands out UiDragArgumentsSerializer for UiDragArguments; the marker constructor only delegates
 * to the private no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiDragArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class UiDragArgumentsCompanion private constructor() {
    public fun serializer(): KSerializer<UiDragArguments> = UiDragArgumentsSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
