/*
 * Converts DiagramUpdateArguments to and from any kotlinx.serialization format, and describes its
 * twelve elements with AiToolDescription texts and an AiToolModel class marker. The descriptor
 * fixes each element's index, name and optional flag, and childSerializers lists one serializer
 * per index in that same order; decodeValue reads by the same indices. Writing is handed to
 * DiagramUpdateArguments.write between beginStructure and endStructure. Reading collects each
 * element into a local, records in a bit mask which ones arrived, and passes the values and the
 * mask to the class constructor.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramUpdateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.LineText
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * A singleton, so serializer() in DiagramUpdateArgumentsCompanion always hands back this same
 * instance.
 */
object DiagramUpdateArgumentsSerializer : GeneratedSerializer<DiagramUpdateArguments> {
    /**
     * There are twelve elements, indexed 0 to 11, and only projectId and diagram are required.
     * Each pushAnnotation attaches to the element added just before it. The texts therefore land
     * on projectId, diagram, folder, backgroundColor, comment and commentTags, while name, the
     * four display and routing flags and lineText carry none. Reordering the addElement calls
     * shifts every index used below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramUpdateArguments", this, 12).apply {
        addElement("projectId", isOptional = false)
        pushAnnotation(AiToolDescriptionAnnotation("The project's id from project_list_open"))
        addElement("diagram", isOptional = false)
        pushAnnotation(AiToolDescriptionAnnotation("The diagram's name, or its path \"Folder / Name\" where names repeat"))
        addElement("name", isOptional = true)
        addElement("folder", isOptional = true)
        pushAnnotation(AiToolDescriptionAnnotation("Moves it to this folder, by name or path"))
        addElement("showSchemaName", isOptional = true)
        addElement("showDataType", isOptional = true)
        addElement("showPageBorders", isOptional = true)
        addElement("joinedRouting", isOptional = true)
        addElement("lineText", isOptional = true)
        addElement("backgroundColor", isOptional = true)
        pushAnnotation(AiToolDescriptionAnnotation("#rrggbb; an empty one drops the custom background"))
        addElement("comment", isOptional = true)
        pushAnnotation(AiToolDescriptionAnnotation("An empty one removes the comment"))
        addElement("commentTags", isOptional = true)
        pushAnnotation(AiToolDescriptionAnnotation("Replaces every comment tag of the diagram"))
        pushClassAnnotation(AiToolModelAnnotation())
    }
    /**
     * Opens the structure, lets DiagramUpdateArguments.write emit the fields against this same
     * descriptor, then closes it so the format can finish the object.
     */
    fun encodeValue(encoder: Encoder, value: DiagramUpdateArguments) {
        val c = encoder.beginStructure(descriptor)
        DiagramUpdateArguments.write(value, c, descriptor)
        c.endStructure(descriptor)
    }
    fun decodeValue(decoder: Decoder): DiagramUpdateArguments {
        // Stays true until decodeElementIndex reports -1 in the indexed loop.
        var reading: Boolean = true
        // bit mask of the elements that were read
        var seen: Int = 0
        // Every local starts as null. A field whose bit never gets set stays null and reaches the
        // constructor that way.
        var projectId: String? = null
        var diagram: String? = null
        var name: String? = null
        var folder: String? = null
        var showSchemaName: Boolean? = null
        var showDataType: Boolean? = null
        var showPageBorders: Boolean? = null
        var joinedRouting: Boolean? = null
        var lineText: LineText? = null
        var backgroundColor: String? = null
        var comment: String? = null
        var commentTags: List<String>? = null
        val c = decoder.beginStructure(descriptor)
        // These are serializers kept by the class and read lazily through .value. Only slot 8
        // (LineText) and slot 11 (the comment tag list) are used here; the other elements use the
        // built-in String and Boolean serializers.
        val childSers = DiagramUpdateArguments.serializers()
        // In sequential mode the format supplies all twelve elements in descriptor order. Each is
        // read by a fixed index with no lookup, and every bit gets set, which gives a mask of
        // 0xFFF.
        if (c.decodeSequentially()) {
            // projectId and diagram are read as non-null strings. The optional elements below go
            // through nullable decoding, with the current local passed in as the previous value.
            projectId = c.decodeStringElement(descriptor, 0)
            seen = seen or 0x1
            diagram = c.decodeStringElement(descriptor, 1)
            seen = seen or 0x2
            name = c.decodeNullableSerializableElement(descriptor, 2, StringSerializer, name)
            seen = seen or 0x4
            folder = c.decodeNullableSerializableElement(descriptor, 3, StringSerializer, folder)
            seen = seen or 0x8
            showSchemaName = c.decodeNullableSerializableElement(descriptor, 4, BooleanSerializer, showSchemaName)
            seen = seen or 0x10
            showDataType = c.decodeNullableSerializableElement(descriptor, 5, BooleanSerializer, showDataType)
            seen = seen or 0x20
            showPageBorders = c.decodeNullableSerializableElement(descriptor, 6, BooleanSerializer, showPageBorders)
            seen = seen or 0x40
            joinedRouting = c.decodeNullableSerializableElement(descriptor, 7, BooleanSerializer, joinedRouting)
            seen = seen or 0x80
            lineText = c.decodeNullableSerializableElement(descriptor, 8, childSers[8].value as DeserializationStrategy<LineText>, lineText)
            seen = seen or 0x100
            backgroundColor = c.decodeNullableSerializableElement(descriptor, 9, StringSerializer, backgroundColor)
            seen = seen or 0x200
            comment = c.decodeNullableSerializableElement(descriptor, 10, StringSerializer, comment)
            seen = seen or 0x400
            commentTags = c.decodeNullableSerializableElement(descriptor, 11, childSers[11].value as DeserializationStrategy<List<String>>, commentTags)
            seen = seen or 0x800
        } else {
            // In indexed mode the format returns indices in whatever order the input holds them
            // and may skip optional ones. If a key repeats, the later value replaces the earlier
            // one and its bit is set again. Example: input with projectId, diagram and comment
            // gives a mask of 0x1 | 0x2 | 0x400 = 0x403.
            while (reading) {
                // An index of -1 ends the loop, and any index outside 0 to 11 throws
                // UnknownFieldException.
                when (val i = c.decodeElementIndex(descriptor)) {
                    0 -> {
                        projectId = c.decodeStringElement(descriptor, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        diagram = c.decodeStringElement(descriptor, 1)
                        seen = seen or 0x2
                    }
                    2 -> {
                        name = c.decodeNullableSerializableElement(descriptor, 2, StringSerializer, name)
                        seen = seen or 0x4
                    }
                    3 -> {
                        folder = c.decodeNullableSerializableElement(descriptor, 3, StringSerializer, folder)
                        seen = seen or 0x8
                    }
                    4 -> {
                        showSchemaName = c.decodeNullableSerializableElement(descriptor, 4, BooleanSerializer, showSchemaName)
                        seen = seen or 0x10
                    }
                    5 -> {
                        showDataType = c.decodeNullableSerializableElement(descriptor, 5, BooleanSerializer, showDataType)
                        seen = seen or 0x20
                    }
                    6 -> {
                        showPageBorders = c.decodeNullableSerializableElement(descriptor, 6, BooleanSerializer, showPageBorders)
                        seen = seen or 0x40
                    }
                    7 -> {
                        joinedRouting = c.decodeNullableSerializableElement(descriptor, 7, BooleanSerializer, joinedRouting)
                        seen = seen or 0x80
                    }
                    8 -> {
                        lineText = c.decodeNullableSerializableElement(descriptor, 8, childSers[8].value as DeserializationStrategy<LineText>, lineText)
                        seen = seen or 0x100
                    }
                    9 -> {
                        backgroundColor = c.decodeNullableSerializableElement(descriptor, 9, StringSerializer, backgroundColor)
                        seen = seen or 0x200
                    }
                    10 -> {
                        comment = c.decodeNullableSerializableElement(descriptor, 10, StringSerializer, comment)
                        seen = seen or 0x400
                    }
                    11 -> {
                        commentTags = c.decodeNullableSerializableElement(descriptor, 11, childSers[11].value as DeserializationStrategy<List<String>>, commentTags)
                        seen = seen or 0x800
                    }
                    -1 -> reading = false
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        c.endStructure(descriptor)
        // Passes the mask first, then the twelve values in descriptor order and a trailing null.
        // The constructor thereby learns which elements were actually present, not only which
        // values are null.
        return DiagramUpdateArguments(seen, projectId, diagram, name, folder, showSchemaName, showDataType, showPageBorders, joinedRouting, lineText, backgroundColor, comment, commentTags, null)
    }
    /**
     * Must return one serializer per descriptor index, in the same order. Plain String serves the
     * required indices 0 and 1, and nullable wrappers serve 2 to 11, with slots 8 and 11 taken
     * from the class's own lazy list.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSers = DiagramUpdateArguments.serializers()
        return arrayOf<KSerializer<*>>(StringSerializer, StringSerializer, StringSerializer.nullable, StringSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer.nullable, (childSers[8].value as KSerializer<LineText>).nullable, StringSerializer.nullable, StringSerializer.nullable, (childSers[11].value as KSerializer<List<String>>).nullable)
    }
    /**
     * Both overrides only forward, so the GeneratedSerializer entry points and the named helpers
     * behave the same.
     */
    override fun serialize(encoder: Encoder, value: DiagramUpdateArguments) = encodeValue(encoder, value)
    override fun deserialize(decoder: Decoder): DiagramUpdateArguments = decodeValue(decoder)
}
