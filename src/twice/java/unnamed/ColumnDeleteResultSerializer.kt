/*
 * Reads and writes ColumnDeleteResult with kotlinx.serialization as a three-element structure:
 * dataNotice and note may be left out, removed may not. Writing delegates the fields to
 * ColumnDeleteResult.writeSelf between beginStructure and endStructure. Reading collects each
 * element and a bit mask of the ones present, in fixed order or by reported index, and passes them
 * to the ColumnDeleteResult constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnDeleteResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ColumnDeleteResultSerializer : GeneratedSerializer<ColumnDeleteResult> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnDeleteResult", this, 3).apply {
        // The true flag marks dataNotice as optional, so the input may omit it.
        addElement("dataNotice", true)
        addElement("removed", false)
        addElement("note", true)
        pushClassAnnotation(AiToolModelDescriptor())
    }

    /**
     * dataNotice uses a non-null string serializer while note uses the nullable one, matching how
     * each is decoded below.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), ColumnDeleteResult.childSerializers[1].value, String.serializer().nullable)

    override fun serialize(encoder: Encoder, value: ColumnDeleteResult) = writeResult(encoder, value)

    override fun deserialize(decoder: Decoder): ColumnDeleteResult = readResult(decoder)

    fun writeResult(encoder: Encoder, value: ColumnDeleteResult) {
        val output = encoder.beginStructure(descriptor)
        ColumnDeleteResult.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    fun readResult(decoder: Decoder): ColumnDeleteResult {
        // Bit mask of the elements read, one bit per element index.
        var seen = 0
        var dataNotice: String? = null
        var removed: List<String>? = null
        var note: String? = null
        val input = decoder.beginStructure(descriptor)
        val lazySerializers = ColumnDeleteResult.childSerializers
        if (input.decodeSequentially()) {
            dataNotice = input.decodeStringElement(descriptor, 0)
            seen = seen or 1
            // removed takes its list serializer from ColumnDeleteResult's lazy child serializers,
            // cast to a list of strings.
            removed = input.decodeSerializableElement(descriptor, 1, lazySerializers[1].value as KSerializer<List<String>>, removed)
            seen = seen or 2
            // note is decoded through the nullable path, so an explicit null is accepted.
            note = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), note)
            seen = seen or 4
        } else {
            loop@
            while (true) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    // A missing dataNotice or note stays null here with its bit unset.
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        dataNotice = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        removed = input.decodeSerializableElement(descriptor, 1, lazySerializers[1].value as KSerializer<List<String>>, removed)
                        seen = seen or 2
                    }
                    2 -> {
                        note = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), note)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // If only removed was present the mask is 2; all three give 7.
        val result = ColumnDeleteResult(seen, dataNotice, removed, note, null)
        return result
    }
}
