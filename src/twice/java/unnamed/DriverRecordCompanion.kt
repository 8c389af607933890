/*
 * Exposes DriverRecord's generated kotlinx serializer through a singleton function.
 */
package unnamed

import kotlinx.serialization.KSerializer

public object DriverRecordCompanion {
    public fun serializer(): KSerializer<DriverRecord> = DriverRecord.serializer()
}
