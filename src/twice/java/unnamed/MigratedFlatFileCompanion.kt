/*
 * Supplies DiffSerializer, cast to KSerializer<Any>, as the serializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

public object MigratedFlatFileCompanion {
    public final fun serializer(): KSerializer<Any> = DiffSerializer as KSerializer<Any>
}
