/*
 * Serializes ConnectionListArguments with kotlinx.serialization as an object that has no
 * properties. Writing opens a structure and lets the class emit its own content. Reading accepts
 * only an empty structure and then builds the object with an empty presence mask. The descriptor
 * is built once and is shared by both directions and by the format.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionListArguments
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ConnectionListArgumentsSerializer : GeneratedSerializer<ConnectionListArguments> {
    /**
     * The descriptor declares zero elements and uses the class's fully qualified name as its
     * serial name. AiToolModelTag is attached as a class annotation, so formats and tools that
     * inspect the descriptor can see it.
     */
    override val descriptor: SerialDescriptor = run {
        val pluginDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionListArguments", this, 0)
        pluginDescriptor.pushClassAnnotation(AiToolModelTag())
        pluginDescriptor
    }

    /**
     * beginStructure and endStructure must bracket the writeSelf call so the format can open and
     * close the object around whatever the class writes.
     */
    fun write(encoder: Encoder, connectionListArguments: ConnectionListArguments) {
        val serialDesc = descriptor
        val encCompositeEncoder = encoder.beginStructure(serialDesc)
        ConnectionListArguments.writeSelf(connectionListArguments, encCompositeEncoder, serialDesc)
        encCompositeEncoder.endStructure(serialDesc)
    }

    fun read(decoder: Decoder): ConnectionListArguments {
        // seen is the bitmask of decoded elements. With no elements it stays 0 and is passed as
        // the first constructor argument.
        var seen = 0
        val serialDesc = descriptor
        val compositeDecoder = decoder.beginStructure(serialDesc)
        // In sequential mode there is nothing to read. Otherwise the loop runs until
        // decodeElementIndex returns -1, the end marker.
        if (!compositeDecoder.decodeSequentially()) {
            var doDecode = true
            while (doDecode) {
                val elementIndex = compositeDecoder.decodeElementIndex(serialDesc)
                // The class has no elements, so any index other than the end marker is unknown.
                when (elementIndex) {
                    -1 -> {
                        doDecode = false
                    }
                    else -> {
                        throw UnknownFieldException(elementIndex)
                    }
                }
            }
        }
        // endStructure is still required for an empty object. For example, an input of {} decodes
        // to ConnectionListArguments(0, null).
        compositeDecoder.endStructure(serialDesc)
        return ConnectionListArguments(
            seen,
            null
        )
    }

    override fun serialize(encoder: Encoder, value: ConnectionListArguments) {
        write(encoder, value)
    }

    override fun deserialize(decoder: Decoder): ConnectionListArguments {
        return read(decoder)
    }

    /**
     * Returns an empty array because the descriptor has no elements that need child serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf()
    }

}
