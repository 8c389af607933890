/*
 * Serializes ColumnRenameResult as a three-element structure in which dataNotice and note are
 * optional and columns is required. Reading takes either the sequential path or the index-driven
 * path, records each decoded element in a bitmask, and builds the result from the mask and the
 * values. Writing runs the class's writeSelf inside one structure. Both childSerializers and read
 * take the serializer for the columns list from ColumnRenameResult.serializers() at index 1.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnRenameResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated(level = DeprecationLevel.HIDDEN, message = "This synthesized declaration should not be used directly")
object ColumnRenameResultSerializer: GeneratedSerializer<ColumnRenameResult> {
    override val descriptor: SerialDescriptor
    init {
        val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnRenameResult", this, 3)
        // true marks the element as optional, so an input may leave it out.
        serialDesc.addElement("dataNotice", true)
        serialDesc.addElement("columns", false)
        serialDesc.addElement("note", true)
        serialDesc.pushClassAnnotation(AiToolModelImpl1())
        descriptor = serialDesc
    }
    override fun serialize(encoder: Encoder, value: ColumnRenameResult) {
        write(encoder, value)
    }
    override fun deserialize(decoder: Decoder): ColumnRenameResult {
        return read(decoder)
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        val tmp = ColumnRenameResult.serializers()
        // Index 2 is wrapped in nullable because note may hold null, while index 0 uses the plain
        // string serializer.
        return arrayOf(StringSerializer, tmp[1].value, StringSerializer.nullable)
    }
    fun write(encoder: Encoder, value: ColumnRenameResult) {
        val serialDesc = descriptor
        val compositeEncoder = encoder.beginStructure(serialDesc)
        ColumnRenameResult.writeSelf(value, compositeEncoder, serialDesc)
        compositeEncoder.endStructure(serialDesc)
    }
    fun read(decoder: Decoder): ColumnRenameResult {
        // one bit per decoded element
        var seen = 0
        var dataNotice: String? = null
        var columns: List<String>? = null
        var note: String? = null
        val serialDesc = descriptor
        val compositeDecoder = decoder.beginStructure(serialDesc)
        // Fetched once before decoding, so both read paths use the same list serializer.
        val tmp = ColumnRenameResult.serializers()
        if (compositeDecoder.decodeSequentially()) {
            dataNotice = compositeDecoder.decodeStringElement(serialDesc, 0)
            seen = seen or 1
            // The current columns value, which is null on a first read, is passed in as the
            // previous value.
            columns = compositeDecoder.decodeSerializableElement(serialDesc, 1, tmp[1].value as DeserializationStrategy<List<String>>, columns)
            seen = seen or 2
            // note goes through the nullable path, so an explicit null is accepted, while
            // dataNotice is read as a non-null string.
            note = compositeDecoder.decodeNullableSerializableElement(serialDesc, 2, StringSerializer, note)
            seen = seen or 4
        } else {
            var reading = true
            while (reading) {
                val index = compositeDecoder.decodeElementIndex(serialDesc)
                when (index) {
                    0 -> {
                        dataNotice = compositeDecoder.decodeStringElement(serialDesc, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        columns = compositeDecoder.decodeSerializableElement(serialDesc, 1, tmp[1].value as DeserializationStrategy<List<String>>, columns)
                        seen = seen or 2
                    }
                    2 -> {
                        note = compositeDecoder.decodeNullableSerializableElement(serialDesc, 2, StringSerializer, note)
                        seen = seen or 4
                    }
                    -1 -> {
                        reading = false
                    }
                    else -> {
                        throw UnknownFieldException(index)
                    }
                }
            }
        }
        compositeDecoder.endStructure(serialDesc)
        // Example: an input holding only columns gives seen = 2, which leaves dataNotice and note
        // absent from the mask.
        return ColumnRenameResult(seen, dataNotice, columns, note, null)
    }
}
