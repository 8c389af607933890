/*
 * Converts LiveSchema to and from a kotlinx.serialization structure with two fields: a required
 * name and an optional, nullable comment. The descriptor fixes each field's index. serialize opens
 * a structure on that descriptor and lets LiveSchema.writeSelf write the fields. deserialize reads
 * the fields in whatever order the decoder reports them, marks each one read in the seen0 bit
 * mask, and passes the values and the mask to LiveSchema's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.LiveSchema
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/** Serializer for [LiveSchema]. */
internal object LiveSchemaSerializer : GeneratedSerializer<LiveSchema> {
    /**
     * Index 0 is name and index 1 is comment; childSerializers and the branches in deserialize
     * rely on this order.
     */
    override val descriptor: SerialDescriptor =
        object : PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.database.read.LiveSchema", this, 2) {
            init {
                addElement("name", isOptional = false)
                addElement("comment", isOptional = true)
                pushClassAnnotation(SerializableAnnotation2())
            }
        }


    override fun serialize(encoder: Encoder, value: LiveSchema) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // writeSelf writes into the open structure, so it must run between beginStructure and
        // endStructure.
        LiveSchema.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * Listed in element index order; comment's serializer is nullable, so a null comment
     * round-trips.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(StringSerializer, StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): LiveSchema {
        var seen0 = 0
        var local0: String? = null
        var local1: String? = null

        val decoder2 = decoder.beginStructure(descriptor)
        var index: Int
        // When the decoder promises every element in index order, both are read with no index
        // lookup, and seen0 ends at 0b11.
        if (decoder2.decodeSequentially()) {
            local0 = decoder2.decodeStringElement(descriptor, 0)
            seen0 = 0b1
            local1 = decoder2.decodeNullableSerializableElement(descriptor, 1, StringSerializer, local1)
            seen0 = seen0 or 0b10
        } else {
            while (true) {
                index = decoder2.decodeElementIndex(descriptor)
                // -1 means the structure has no more elements.
                if (index == -1) break
                when (index) {
                    0 -> {
                        local0 = decoder2.decodeStringElement(descriptor, 0)
                        seen0 = seen0 or 0b1
                    }

                    1 -> {
                        // local1 is passed as the previous value in case comment appears more than
                        // once.
                        local1 = decoder2.decodeNullableSerializableElement(descriptor, 1, StringSerializer, local1)
                        seen0 = seen0 or 0b10
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        decoder2.endStructure(descriptor)

        // The serialization constructor checks the required fields against seen0 and fills in the defaults.
        return LiveSchema(seen0, local0, local1, null)
    }


}
