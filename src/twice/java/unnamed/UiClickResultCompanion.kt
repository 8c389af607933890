/*
 * Gives UiClickResult's serializer() lookup, returning the UiClickResultSerializer object as a
 * typed KSerializer.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiClickResult

import kotlinx.serialization.KSerializer

public object UiClickResultCompanion {
    fun serializer(): KSerializer<UiClickResult> = UiClickResultSerializer
}
