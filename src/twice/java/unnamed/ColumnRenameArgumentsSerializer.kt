/*
 * Reads and writes ColumnRenameArguments with kotlinx.serialization as three required elements:
 * projectId and schema as strings, and renames as a list. The renames list is typed here as
 * List<Any?>, with its serializer taken from ColumnRenameArguments.childSerializers through the
 * renamesSerializer property. Writing delegates to ColumnRenameArguments.writeSelf. Reading
 * gathers the values and a bit mask of the present elements and passes them to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnRenameArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ColumnRenameArgumentsSerializer : GeneratedSerializer<ColumnRenameArguments> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnRenameArguments", this, 3).apply {
        addElement("projectId", false)
        pushAnnotation(AiToolDescription("The project's id from project_list_open"))
        addElement("schema", false)
        addElement("renames", false)
        // Attaches the count limit text to renames, the element added just before.
        pushAnnotation(AiToolDescription("One or more; at most 100"))
        pushClassAnnotation(AiToolModelDescriptor())
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), ColumnRenameArguments.childSerializers[2].value)

    override fun serialize(encoder: Encoder, value: ColumnRenameArguments) = writeArguments(encoder, value)

    override fun deserialize(decoder: Decoder): ColumnRenameArguments = readArguments(decoder)

    fun writeArguments(encoder: Encoder, value: ColumnRenameArguments) {
        val output = encoder.beginStructure(descriptor)
        ColumnRenameArguments.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    fun readArguments(decoder: Decoder): ColumnRenameArguments {
        // Bit mask of the elements read, one bit per element index.
        var seen = 0
        var projectId: String? = null
        var schema: String? = null
        // Typed as a list of Any? because the element type comes only from the serializer fetched
        // at decode time.
        var renames: List<Any?>? = null
        val input = decoder.beginStructure(descriptor)
        if (input.decodeSequentially()) {
            projectId = input.decodeStringElement(descriptor, 0)
            seen = seen or 1
            schema = input.decodeStringElement(descriptor, 1)
            seen = seen or 2
            // In sequential mode the three elements arrive in index order and each is read once.
            renames = input.decodeSerializableElement(descriptor, 2, renamesSerializer, renames)
            seen = seen or 4
        } else {
            loop@
            while (true) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    // Absent elements stay null with their mask bit clear.
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        projectId = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        schema = input.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        renames = input.decodeSerializableElement(descriptor, 2, renamesSerializer, renames)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // The mask is 7 when all three were read, 3 when renames is absent.
        return ColumnRenameArguments(seen, projectId, schema, renames, null)
    }

    /**
     * A getter, not a stored value, so each use reads the lazy entry from ColumnRenameArguments
     * again.
     */
    private val renamesSerializer: KSerializer<List<Any?>>
        get() = ColumnRenameArguments.childSerializers[2].value as KSerializer<List<Any?>>
}
