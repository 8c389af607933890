/*
 * Returns DriverDescriptorSerializer from a class whose constructor is private.
 */
package unnamed

import kotlinx.serialization.KSerializer

public class PayloadCompanion private constructor() {
    public fun serializer(): KSerializer<*> = DriverDescriptorSerializer
}
