/*
 * Converts DatabaseSynchronizeArguments to and from a structured encoding with
 * kotlinx.serialization. The init block builds the descriptor once, naming elements 0 and 1 and
 * attaching their description annotations. serialize hands the fields to the class's own
 * writeSelf. deserialize reads the elements either in sequence or by element index, and records
 * which ones arrived in a bit mask that it passes to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseSynchronizeArguments
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer of DatabaseSynchronizeArguments: the open project's id and the connection's id, both strings.
 */
@OptIn(InternalSerializationApi::class)
object DatabaseSynchronizeArgumentsSerializer : GeneratedSerializer<DatabaseSynchronizeArguments> {
    override val descriptor: SerialDescriptor

    init {
        // The descriptor is declared for exactly two elements, indexed in addElement order below,
        // so projectId is 0 and connectionId is 1.
        val pluginDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseSynchronizeArguments",
            this, 2
        )
        pluginDescriptor.addElement("projectId", false)
        // pushAnnotation attaches to the element added most recently, so each description must
        // follow its own addElement call.
        pluginDescriptor.pushAnnotation(AiToolDescriptionAnnotation33("The project's id from project_list_open"))
        pluginDescriptor.addElement("connectionId", false)
        pluginDescriptor.pushAnnotation(AiToolDescriptionAnnotation33("Id from connection_list"))
        pluginDescriptor.pushClassAnnotation(ToolArgumentsAnnotation())
        descriptor = pluginDescriptor
    }

    override fun serialize(encoder: Encoder, value: DatabaseSynchronizeArguments) {
        val serialDescriptor = descriptor
        val output: CompositeEncoder = encoder.beginStructure(serialDescriptor)
        DatabaseSynchronizeArguments.writeSelf(value, output, serialDescriptor)
        output.endStructure(serialDescriptor)
    }

    override fun deserialize(decoder: Decoder): DatabaseSynchronizeArguments {
        val serialDescriptor = descriptor
        var reading = true
        // Bit mask of the elements read: 1 for projectId, 2 for connectionId.
        var seen = 0
        var projectId: String? = null
        var connectionId: String? = null
        val input: CompositeDecoder = decoder.beginStructure(serialDescriptor)
        // A format that decodes sequentially supplies both elements in index order, so no index
        // loop is needed and both bits are set unconditionally.
        if (input.decodeSequentially()) {
            projectId = input.decodeStringElement(serialDescriptor, 0)
            seen = seen or 1
            connectionId = input.decodeStringElement(serialDescriptor, 1)
            seen = seen or 2
        } else {
            while (reading) {
                // Elements may arrive in any order; an index other than 0 or 1 raises
                // UnknownFieldException.
                when (val index = input.decodeElementIndex(serialDescriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        projectId = input.decodeStringElement(serialDescriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        connectionId = input.decodeStringElement(serialDescriptor, 1)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(serialDescriptor)
        // The trailing null fills the constructor's last parameter; a field that never arrived
        // stays null, and the mask tells which ones did.
        return DatabaseSynchronizeArguments(seen, projectId, connectionId, null)
    }

    /**
     * The order matches the element indices, and both elements are strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer())
}
