/*
 * Serializes ConnectionListResult with kotlinx.serialization as an object with three properties:
 * dataNotice, connections and note. The descriptor fixes their order and indices, and both read
 * paths and childSerializers depend on that order. Writing is handed to the class's writeSelf.
 * Reading collects the values plus a bitmask of which ones arrived, then passes both to the
 * constructor. The list serializer comes from the class's lazy serializers array.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionListResult
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ConnectionListResultSerializer : GeneratedSerializer<ConnectionListResult> {
    override val descriptor: SerialDescriptor = run {
        // The indices 0, 1 and 2 used in read and childSerializers follow the order in which the
        // elements are added here. The second argument of addElement marks an element as optional:
        // dataNotice and note are optional, connections is required.
        val pluginDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionListResult", this, 3)
        pluginDescriptor.addElement("dataNotice", true)
        pluginDescriptor.addElement("connections", false)
        pluginDescriptor.addElement("note", true)
        // pushAnnotation attaches to the element added last, which is note, not to the class.
        pluginDescriptor.pushAnnotation(ToolDescriptionAnnotation("What to tell the user where no connection is listed; absent otherwise"))
        pluginDescriptor.pushClassAnnotation(AiToolModelTag())
        pluginDescriptor
    }

    fun write(encoder: Encoder, connectionListResult: ConnectionListResult) {
        val serialDesc = descriptor
        val encCompositeEncoder = encoder.beginStructure(serialDesc)
        ConnectionListResult.writeSelf(connectionListResult, encCompositeEncoder, serialDesc)
        encCompositeEncoder.endStructure(serialDesc)
    }

    /**
     * seen uses bit 1 for dataNotice, bit 2 for connections and bit 4 for note. Input with only
     * connections gives 2, and input with all three gives 7. Values that are missing stay null
     * here, and the constructor receives the mask alongside them.
     */
    fun read(decoder: Decoder): ConnectionListResult {
        var seen = 0
        var dataNotice: String? = null
        var connections: List<*>? = null
        var note: String? = null
        val serialDesc = descriptor
        val compositeDecoder = decoder.beginStructure(serialDesc)
        // Element 1 is taken from the class's serializers array. value resolves the lazy
        // serializer on first use.
        val vararg = ConnectionListResult.serializers
        // In sequential mode all three elements are read in descriptor order without asking for
        // indices, so every bit is set.
        if (compositeDecoder.decodeSequentially()) {
            // dataNotice is decoded as a non-null string, while note below goes through a nullable
            // serializer.
            dataNotice = compositeDecoder.decodeStringElement(serialDesc, 0)
            seen = seen or 1
            // The current connections value is passed as the previous value, and the result is
            // cast because the element serializer is untyped.
            connections = compositeDecoder.decodeSerializableElement(serialDesc, 1, vararg[1].value, connections) as List<*>?
            seen = seen or 2
            note = compositeDecoder.decodeNullableSerializableElement(serialDesc, 2, String.serializer(), note)
            seen = seen or 4
        } else {
            var doDecode = true
            while (doDecode) {
                val elementIndex = compositeDecoder.decodeElementIndex(serialDesc)
                // A key that appears twice overwrites the earlier value. Because the bits are
                // combined with or, the mask does not change.
                when (elementIndex) {
                    -1 -> {
                        doDecode = false
                    }
                    0 -> {
                        dataNotice = compositeDecoder.decodeStringElement(serialDesc, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        connections = compositeDecoder.decodeSerializableElement(serialDesc, 1, vararg[1].value, connections) as List<*>?
                        seen = seen or 2
                    }
                    2 -> {
                        note = compositeDecoder.decodeNullableSerializableElement(serialDesc, 2, String.serializer(), note)
                        seen = seen or 4
                    }
                    else -> {
                        // Any index other than 0, 1, 2 or the end marker -1 has no matching
                        // element in the descriptor.
                        throw UnknownFieldException(elementIndex)
                    }
                }
            }
        }
        // endStructure must follow the loop so the format can check and close the object before
        // the result is built.
        compositeDecoder.endStructure(serialDesc)
        return ConnectionListResult(
            seen,
            dataNotice,
            connections,
            note,
            null
        )
    }

    override fun serialize(encoder: Encoder, value: ConnectionListResult) {
        write(encoder, value)
    }

    override fun deserialize(decoder: Decoder): ConnectionListResult {
        return read(decoder)
    }

    /**
     * The order matches the descriptor. Only note's serializer is wrapped as nullable, which
     * matches how read decodes each element.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val vararg = ConnectionListResult.serializers
        return arrayOf(
            String.serializer(),
            vararg[1].value,
            String.serializer().nullable
        )
    }

}
