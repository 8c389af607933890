/*
 * Exposes the ReferentialAction serializer by taking the lazily created one that ReferentialAction
 * provides and casting it to the typed form.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ReferentialAction

import kotlinx.serialization.KSerializer

object ReferentialActionCompanion {
    fun serializer(): KSerializer<ReferentialAction> = actionSerializer()

    /**
     * The cast is unchecked: at run time only the raw KSerializer type is checked, not its type
     * argument.
     */
    @Suppress("UNCHECKED_CAST")
    private fun actionSerializer(): KSerializer<ReferentialAction> =
        ReferentialAction.lazySerializer().value as KSerializer<ReferentialAction>
}
