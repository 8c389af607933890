/*
 * Supplies the ModelCheckSilenceItem serializer, typed only as KSerializer<*>.
 */
package unnamed

import kotlinx.serialization.KSerializer

object ModelCheckSilenceItemCompanion {
    fun serializer(): KSerializer<*> {
        return ModelCheckSilenceItemSerializer
    }
}
