/*
 * Returns the SelectedItem serializer, typed as a star-projected KSerializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

object SelectedItemCompanion {
    fun serializer(): KSerializer<*> {
        return SelectedItemSerializer
    }
}
