/*
 * Reads and writes DbmsListResult as a structure of two elements, an optional dataNotice at index
 * 0 and a required dbms list at index 1. Writing is handed to DbmsListResult.write; reading
 * decodes the elements itself and passes the values to the constructor, together with a mask of
 * which ones were read.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dbms.DbmsListResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object DbmsListResultSerializer : GeneratedSerializer<DbmsListResult> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.dbms.DbmsListResult", this, 2).apply {
            addElement("dataNotice", isOptional = true)
            addElement("dbms", isOptional = false)
            pushClassAnnotation(AiToolModelMarkerNectar())
        }

    /**
     * Index 0 is the string serializer for dataNotice, and index 1 reuses the list serializer that
     * DbmsListResult itself provides for dbms.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            DbmsListResult.childSerializers()[1].value,
        )
    }

    override fun serialize(encoder: Encoder, value: DbmsListResult) {
        val encoder1 = encoder.beginStructure(descriptor)
        DbmsListResult.write(value, encoder1, descriptor)
        encoder1.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): DbmsListResult {
        val decoder1 = decoder.beginStructure(descriptor)
        val descriptor1 = descriptor
        val serializers = DbmsListResult.childSerializers()
        var dataNotice: String? = null
        var dbms: List<String>? = null
        // Bit mask of the elements read, so that the constructor can fill in defaults and reject missing fields
        var seen = 0
        // In sequential mode the format gives both elements in order, so both are read directly
        // and the mask always ends up 0x3.
        if (decoder1.decodeSequentially()) {
            dataNotice = decoder1.decodeStringElement(descriptor1, 0)
            seen = seen or 0x1
            // The value read so far is passed in as the previous value, which is null on the first
            // read.
            dbms = decoder1.decodeSerializableElement(descriptor1, 1, serializers[1].value as DeserializationStrategy<List<String>>, dbms)
            seen = seen or 0x2
        } else {
            var reading = true
            while (reading) {
                // Otherwise elements come by index in any order until DECODE_DONE; an index other
                // than 0 or 1 throws UnknownFieldException.
                when (val element = decoder1.decodeElementIndex(descriptor1)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        dataNotice = decoder1.decodeStringElement(descriptor1, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        dbms = decoder1.decodeSerializableElement(descriptor1, 1, serializers[1].value as DeserializationStrategy<List<String>>, dbms)
                        seen = seen or 0x2
                    }
                    else -> throw UnknownFieldException(element)
                }
            }
        }
        decoder1.endStructure(descriptor1)
        // A stream holding only dbms gives seen 0x2, so dataNotice is absent and takes its default
        // in the constructor.
        return DbmsListResult(seen, dataNotice, dbms, null)
    }
}
