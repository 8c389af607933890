/*
 * Converts ChooserInfo to and from a six-element structure with kotlinx.serialization: kind,
 * title, initialDirectory, initialFileName, filters and owner, at indexes 0 to 5. The three
 * nullable strings are marked optional. Every element except kind carries a description, and the
 * class carries a marker. serialize always writes kind, title and filters, and writes an optional
 * string only when it is non-null or the format asks for defaults. deserialize reads the elements
 * in order or by index and leaves an absent optional element null. A missing kind, title or
 * filters makes decoding fail.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserFilter
import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserKind
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object ChooserInfoSerializer : GeneratedSerializer<ChooserInfo> {
    /**
     * The second argument to addElement marks the element optional. Each pushAnnotation attaches
     * to the element added just before it, which is why kind gets no description.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserInfo", this, 6).also {
        it.addElement("kind", false)
        it.addElement("title", false)
        it.pushAnnotation(InfoDescriptionAnnotation("The chooser's title, which says what the file is for"))
        it.addElement("initialDirectory", true)
        it.pushAnnotation(InfoDescriptionAnnotation("The directory the chooser would have opened in, as the application asked for it; absent when it left that to the platform"))
        it.addElement("initialFileName", true)
        it.pushAnnotation(InfoDescriptionAnnotation("The file name the chooser would have proposed; absent when it proposed none"))
        it.addElement("filters", false)
        it.pushAnnotation(InfoDescriptionAnnotation("The file-type entries the chooser offers, the first one selected; empty where it accepts every file, as a directory chooser does"))
        it.addElement("owner", true)
        it.pushAnnotation(InfoDescriptionAnnotation("The id of the window the chooser was opened from; absent when that window carries none"))
        it.pushClassAnnotation(AiToolModelBadge())
    }

    /**
     * The list elements go through ChooserFilter's own serializer. This one is built once and
     * shared with childSerializers.
     */
    private val filtersSerializer = ListSerializer(ChooserFilter.serializer())

    override fun serialize(encoder: Encoder, value: ChooserInfo) {
        val output = encoder.beginStructure(descriptor)
        // kind is written by ChooserKind's own serializer, so its encoded form is whatever that
        // serializer produces.
        output.encodeSerializableElement(descriptor, 0, ChooserKind.serializer(), value.kind)
        output.encodeStringElement(descriptor, 1, value.title)
        // The optional elements are left out while they hold their default, null.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.initialDirectory != null)
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.initialDirectory)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.initialFileName != null)
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.initialFileName)
        // filters is always written, even when the list is empty.
        output.encodeSerializableElement(descriptor, 4, filtersSerializer, value.filters)
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.owner != null)
            output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.owner)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ChooserInfo {
        var seen = 0
        var kind: ChooserKind? = null
        var title: String? = null
        var initialDirectory: String? = null
        var initialFileName: String? = null
        var filters: List<ChooserFilter>? = null
        var owner: String? = null

        val input = decoder.beginStructure(descriptor)
        // In sequential mode all six elements arrive in declaration order, so seen is set to 0x3f,
        // which has all six bits set.
        if (input.decodeSequentially()) {
            kind = input.decodeSerializableElement(descriptor, 0, ChooserKind.serializer(), kind)
            title = input.decodeStringElement(descriptor, 1)
            initialDirectory = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), initialDirectory)
            initialFileName = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), initialFileName)
            filters = input.decodeSerializableElement(descriptor, 4, filtersSerializer, filters)
            owner = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), owner)
            seen = 0x3f
        } else {
            // Otherwise each index sets its own bit: kind 0x1, title 0x2, initialDirectory 0x4,
            // initialFileName 0x8, filters 0x10 and owner 0x20.
            while (true) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        kind = input.decodeSerializableElement(descriptor, 0, ChooserKind.serializer(), kind)
                        seen = seen or 0x1
                    }
                    1 -> {
                        title = input.decodeStringElement(descriptor, 1)
                        seen = seen or 0x2
                    }
                    2 -> {
                        // An optional element absent from the input never reaches its branch, so
                        // its variable stays null, the same result an explicit null gives.
                        initialDirectory = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), initialDirectory)
                        seen = seen or 0x4
                    }
                    3 -> {
                        initialFileName = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), initialFileName)
                        seen = seen or 0x8
                    }
                    4 -> {
                        filters = input.decodeSerializableElement(descriptor, 4, filtersSerializer, filters)
                        seen = seen or 0x10
                    }
                    5 -> {
                        owner = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), owner)
                        seen = seen or 0x20
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)

        // The required elements are kind, title and filters.
        if ((seen and 0x13) != 0x13) throwMissingFieldException(seen, 0x13, descriptor)

        // The required mask 0x13 is 0x1 plus 0x2 plus 0x10. Input with only kind, title and owner
        // gives seen 0x23, and 0x23 and 0x13 is 0x3, so it fails before this point. Only the
        // optional values can reach the constructor as null.
        return ChooserInfo(
            kind = kind!!,
            title = title!!,
            initialDirectory = initialDirectory,
            initialFileName = initialFileName,
            filters = filters!!,
            owner = owner,
        )
    }

    /**
     * Serializers for indexes 0 to 5 in order, with the optional strings wrapped as nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        ChooserKind.serializer(),
        String.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        filtersSerializer,
        String.serializer().nullable,
    )
}
