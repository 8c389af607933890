/*
 * Supplies the FlatRole serializer by reading the value of FlatRole's cached serializer delegate.
 */
package unnamed

import com.alravia.common_ai.conversation.impl.persistent.FlatRole

import kotlinx.serialization.KSerializer

public object FlatRoleSerializerHolder {
    public fun serializer(): KSerializer<FlatRole> = flatRoleSerializer()

    /**
     * Only the KSerializer type is checked at runtime; the FlatRole type argument is not.
     */
    @Suppress("UNCHECKED_CAST")
    private fun flatRoleSerializer(): KSerializer<FlatRole> =
        FlatRole.cachedSerializerDelegate().value as KSerializer<FlatRole>
}
