/*
 * Hands out WindowsTextResultSerializer for UiTypeTextResult through an instance method.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTypeTextResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class WindowsTextResultSerializerHolder private constructor() {
    /**
     * This is the only public constructor, and it ignores its marker argument.
     */
    constructor(marker: DefaultConstructorMarker?) : this()

    fun serializer(): KSerializer<UiTypeTextResult> = WindowsTextResultSerializer
}
