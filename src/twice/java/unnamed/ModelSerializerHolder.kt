/*
 * Supplies FlatLineSerializer.instance whenever a KSerializer for Model is requested.
 */
package unnamed

import kotlinx.serialization.KSerializer

public class ModelSerializerHolder {
    public fun serializer(): KSerializer<Model> = FlatLineSerializer.instance
}
