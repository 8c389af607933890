/*
 * Supplies the ModelCheckSilenceArguments serializer, typed only as KSerializer<*>.
 */
package unnamed

import kotlinx.serialization.KSerializer

object ModelCheckSilenceArgumentsCompanion {
    fun serializer(): KSerializer<*> {
        return ModelCheckSilenceArgumentsSerializer
    }
}
