/*
 * Converts ConnectionEntry to and from kotlinx.serialization encoders and decoders as six
 * elements: id, name, dbms, environment, connected and projectIds. The descriptor holds their
 * names, order, optionality and ToolDescription texts, and serialize leaves the element writing to
 * the class's write$Self. deserialize and childSerializers both take the environment and
 * projectIds serializers from ConnectionEntry's $childSerializers array of Lazy values, while the
 * strings and the boolean use the built-in serializers. deserialize reads in order or by index and
 * records the elements it read in a bitmask.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionEntry
import com.alravia.dbschema.ai.domain.tool.database.connection.WireEnvironment
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ConnectionEntrySerializer : GeneratedSerializer<ConnectionEntry> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.database.connection.ConnectionEntry",
            this,
            6,
        ).apply {
            // Only projectIds is optional; the other five elements must be present.
            addElement("id", false)
            // Each pushAnnotation describes the element added just before it: id here, then
            // connected and projectIds; name, dbms and environment get no description.
            pushAnnotation(ToolDescription("The id that the database tools take as connectionId"))
            addElement("name", false)
            addElement("dbms", false)
            addElement("environment", false)
            addElement("connected", false)
            pushAnnotation(ToolDescription("Whether DbSchema holds an open connection to it"))
            addElement("projectIds", true)
            pushAnnotation(ToolDescription("The ids of the open projects connected to it now"))
            pushClassAnnotation(ToolSchema())
        }

    override fun serialize(encoder: Encoder, value: ConnectionEntry) {
        val composite = encoder.beginStructure(descriptor)
        // write$Self does the element writing; this method only opens and closes the structure.
        ConnectionEntry.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    /**
     * The casts are unchecked because the Lazy entries of $childSerializers are read untyped and
     * then cast to the WireEnvironment and List<String> strategies.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ConnectionEntry {
        var reading = true
        // Bit i of seen marks element i as read.
        var seen = 0
        var id: String? = null
        var name: String? = null
        var dbms: String? = null
        var environment: WireEnvironment? = null
        var connected = false
        var projectIds: List<String>? = null
        val composite = decoder.beginStructure(descriptor)
        // The array is indexed by element, and only entries 3 and 5 are read; reading .value
        // resolves each Lazy entry when it is first needed.
        val lazySerializers = ConnectionEntry.`$childSerializers`
        // In-order formats read all six elements once, so seen ends at 0x3F, which is 63.
        if (composite.decodeSequentially()) {
            id = composite.decodeStringElement(descriptor, 0)
            seen = seen or 1
            name = composite.decodeStringElement(descriptor, 1)
            seen = seen or 2
            dbms = composite.decodeStringElement(descriptor, 2)
            seen = seen or 4
            environment = composite.decodeSerializableElement(
                descriptor, 3,
                lazySerializers[3].value as DeserializationStrategy<WireEnvironment>, environment
            )
            seen = seen or 8
            connected = composite.decodeBooleanElement(descriptor, 4)
            seen = seen or 0x10
            projectIds = composite.decodeSerializableElement(
                descriptor, 5,
                lazySerializers[5].value as DeserializationStrategy<List<String>>, projectIds
            )
            seen = seen or 0x20
        } else {
            while (reading) {
                // Otherwise elements may be absent or out of order: input without projectIds
                // leaves seen at 0x1F and projectIds null.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        id = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        name = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        dbms = composite.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        environment = composite.decodeSerializableElement(
                            descriptor, 3,
                            lazySerializers[3].value as DeserializationStrategy<WireEnvironment>, environment
                        )
                        seen = seen or 8
                    }
                    4 -> {
                        connected = composite.decodeBooleanElement(descriptor, 4)
                        seen = seen or 0x10
                    }
                    5 -> {
                        projectIds = composite.decodeSerializableElement(
                            descriptor, 5,
                            lazySerializers[5].value as DeserializationStrategy<List<String>>, projectIds
                        )
                        seen = seen or 0x20
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // The constructor receives seen first, then the values in element order.
        return ConnectionEntry(seen, id, name, dbms, environment, connected, projectIds, null)
    }

    /**
     * Entries 3 and 5 come from the same Lazy array that deserialize uses, so both methods give
     * the same serializers for environment and projectIds.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = ConnectionEntry.`$childSerializers`
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            lazySerializers[3].value,
            Boolean.serializer(),
            lazySerializers[5].value,
        )
    }
}
