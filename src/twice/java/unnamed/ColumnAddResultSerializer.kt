/*
 * Converts ColumnAddResult to and from kotlinx.serialization formats as a structure of four
 * elements: dataNotice, columns, warnings and note. Encoding opens the structure, lets
 * ColumnAddResult.writeSelf write the fields and closes it. Decoding reads the elements either in
 * declared order or by index as the format reports them. It sets one bit per element read and
 * passes that mask with the values to ColumnAddResult's constructor. The descriptor's element
 * order fixes the indices that both decode paths and childSerializers rely on.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnAddResult
import kotlinx.serialization.DeserializationStrategy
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
object ColumnAddResultSerializer :
    GeneratedSerializer<ColumnAddResult> {
    /**
     * Elements get indices 0 to 3 in the order they are added, and the boolean marks an element
     * optional, so only columns is required; the class annotation is attached to the descriptor
     * itself.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnAddResult", this, 4).apply {
            addElement("dataNotice", true)
            addElement("columns", false)
            addElement("warnings", true)
            addElement("note", true)
            pushClassAnnotation(ColumnAddResultAnnotation())
        }
    override fun serialize(encoder: Encoder, value: ColumnAddResult) = encode(encoder, value)
    override fun deserialize(decoder: Decoder): ColumnAddResult = decode(decoder)
    /**
     * Entries line up with the element indices: a String for dataNotice, ColumnAddResult's lazily
     * held serializers for columns and warnings (warnings made nullable), and a nullable String
     * for note.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), ColumnAddResult.childSerializers[1].value,
            ColumnAddResult.childSerializers[2].value.nullable,
            String.serializer().nullable,
            )
    /**
     * beginStructure and endStructure must bracket writeSelf so the format sees one complete
     * object.
     */
    fun encode(encoder: Encoder, result: ColumnAddResult) {
        val descriptor = descriptor
        val client = encoder.beginStructure(descriptor)
        ColumnAddResult.writeSelf(result, client, descriptor)
        client.endStructure(descriptor)
    }
    fun decode(decoder: Decoder): ColumnAddResult {
        val descriptor = descriptor
        var __dataNotice: String? = null
        var __columns: List<*>? = null
        var __warnings: List<String?>? = null
        var __note: String? = null
        // Bit n marks element index n as read; for input holding only columns and note, the mask
        // ends as 0x2 or 0x8 = 0xA.
        var __seen1 = 0
        val client = decoder.beginStructure(descriptor)
        val serializers = ColumnAddResult.childSerializers
        // In sequential mode the format delivers every element in declared order, so each is read
        // once by fixed index without asking for indices.
        if (client.decodeSequentially()) {
            __dataNotice = client.decodeStringElement(descriptor, 0)
            __seen1 = (__seen1 or 0x1)
            // The current value goes in as the previous one, and it is still null on this first
            // read.
            __columns = client.decodeSerializableElement(
                descriptor, 1, serializers[1].value as DeserializationStrategy<List<*>>,
                __columns
            )
            __seen1 = (__seen1 or 0x2)
            __warnings = client.decodeNullableSerializableElement(
                descriptor, 2,
                serializers[2].value as DeserializationStrategy<List<String?>?>,
                __warnings
            )
            __seen1 = (__seen1 or 0x4)
            __note = client.decodeNullableSerializableElement(
                descriptor,
                3,
                String.serializer(),
                __note
            )
            __seen1 = (__seen1 or 0x8)
        } else {
            // Otherwise the format reports each next index in any order; -1 ends the loop, and an
            // index beyond 3 throws UnknownFieldException.
            var cont = true
            while (cont) {
                when (val element = client.decodeElementIndex(descriptor)) {
                    -1 -> cont = false
                    0 -> {
                        __dataNotice = client.decodeStringElement(descriptor, 0)
                        __seen1 = (__seen1 or 0x1)
                    }
                    1 -> {
                        __columns = client.decodeSerializableElement(
                            descriptor, 1, serializers[1].value as DeserializationStrategy<List<*>>,
                            __columns
                        )
                        __seen1 = (__seen1 or 0x2)
                    }
                    2 -> {
                        __warnings = client.decodeNullableSerializableElement(
                            descriptor, 2,
                            serializers[2].value as DeserializationStrategy<List<String?>?>,
                            __warnings
                        )
                        __seen1 = (__seen1 or 0x4)
                    }
                    3 -> {
                        __note = client.decodeNullableSerializableElement(
                            descriptor,
                            3,
                            String.serializer(),
                            __note
                        )
                        __seen1 = (__seen1 or 0x8)
                    }
                    else -> throw UnknownFieldException(element)
                }
            }
        }
        client.endStructure(descriptor)
        // The mask is passed first, with values that stay null for elements never read; the final
        // argument is null.
        return ColumnAddResult(
            __seen1,
            __dataNotice,
            __columns,
            __warnings,
            __note,
            null,
        )
    }
}
