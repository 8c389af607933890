/*
 * Gives the WaitCondition serializer from a lazily held delegate on WaitCondition, cast to its
 * typed form.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitCondition

import kotlinx.serialization.KSerializer

object WaitConditionSerializerCompanion {
    fun serializer(): KSerializer<WaitCondition> = cachedSerializer()

    /**
     * The cast is unchecked; a delegate holding another serializer type would fail only where it
     * is used.
     */
    private fun cachedSerializer(): KSerializer<WaitCondition> =
        WaitCondition.serializerDelegate().value as KSerializer<WaitCondition>
}
