/*
 * Converts OpenProject to and from kotlinx.serialization formats through a descriptor of nine
 * named elements, with AI descriptions on four of them and a marker on the class. Writing hands
 * the fields to OpenProject.write inside one structure. Reading gathers each element into a local
 * and records one bit per element read, then builds OpenProject from the bits and the locals. The
 * descriptor order, the childSerializers order and the indexes used in reading must all agree.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.OpenProject
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectConnection
import kotlin.DeprecationLevel
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * The HIDDEN level keeps this object out of source use; callers reach it through
 * OpenProject.serializer().
 */
@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object OpenProjectSerializer : GeneratedSerializer<OpenProject> {
    /**
     * Each pushAnnotation attaches to the element added just before it, so moving a line moves its
     * description: file, connection, online and front get one each.
     */
    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.whole.OpenProject", this, 9).apply {
        addElement(name = "id", isOptional = false)
        addElement(name = "name", isOptional = false)
        // file and connection are the only optional elements, so input may omit them and reading
        // then leaves them null.
        addElement(name = "file", isOptional = true)
        pushAnnotation(AiToolDescriptionImpl(value = "Absent for a project never saved"))
        addElement(name = "dbms", isOptional = false)
        addElement(name = "logicalDesign", isOptional = false)
        addElement(name = "connection", isOptional = true)
        pushAnnotation(AiToolDescriptionImpl(value = "The connection that the project is connected to; absent while it has none, or one that the AI may not use"))
        addElement(name = "online", isOptional = false)
        pushAnnotation(AiToolDescriptionImpl(value = "Whether the project is connected to its database, where DbSchema's own edit dialogs change the database at once"))
        addElement(name = "unsavedChanges", isOptional = false)
        addElement(name = "front", isOptional = false)
        pushAnnotation(AiToolDescriptionImpl(value = "Whether this is the project that the user works in"))
        pushClassAnnotation(OpenProjectAiToolModelMarkerImpl())
    }

    /**
     * The field writes must sit between beginStructure and endStructure on the same descriptor.
     */
    public fun writeOpenProject(encoder: Encoder, `value`: OpenProject): Unit {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        OpenProject.write(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * Each seenMask bit is 1 shl the element index: id sets 1, dbms (index 3) sets 8, front (index
     * 8) sets 0x100, and reading all nine gives 0x1FF.
     */
    public fun readOpenProject(decoder: Decoder): OpenProject {
        var seenMask: Int = 0
        var id: String = ""
        var name: String = ""
        var file: String? = null
        var dbms: String = ""
        var logicalDesign: Boolean = false
        var connection: ProjectConnection? = null
        var online: Boolean = false
        var unsavedChanges: Boolean = false
        var front: Boolean = false
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // This path runs only when the format promises every element in index order, so each is
        // read at a fixed index without asking for one.
        if (compositeDecoder.decodeSequentially()) {
            id = compositeDecoder.decodeStringElement(descriptor, 0)
            seenMask = seenMask or 1
            name = compositeDecoder.decodeStringElement(descriptor, 1)
            seenMask = seenMask or 2
            file = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, file)
            seenMask = seenMask or 4
            dbms = compositeDecoder.decodeStringElement(descriptor, 3)
            seenMask = seenMask or 8
            logicalDesign = compositeDecoder.decodeBooleanElement(descriptor, 4)
            seenMask = seenMask or 0x10
            connection = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, ProjectConnectionSerializer, connection)
            seenMask = seenMask or 0x20
            online = compositeDecoder.decodeBooleanElement(descriptor, 6)
            seenMask = seenMask or 0x40
            unsavedChanges = compositeDecoder.decodeBooleanElement(descriptor, 7)
            seenMask = seenMask or 0x80
            front = compositeDecoder.decodeBooleanElement(descriptor, 8)
            seenMask = seenMask or 0x100
        } else {
            var bodyMask: Boolean = true
            // Otherwise the loop asks for indexes until DECODE_DONE. An omitted element keeps its
            // start value (empty string, false or null) and leaves its bit clear, and a repeated
            // index overwrites the earlier value.
            while (bodyMask) {
                val i: Int = compositeDecoder.decodeElementIndex(descriptor)
                when (i) {
                    DECODE_DONE -> {
                        bodyMask = false
                    }
                    0 -> {
                        id = compositeDecoder.decodeStringElement(descriptor, 0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        name = compositeDecoder.decodeStringElement(descriptor, 1)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        file = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, file)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        dbms = compositeDecoder.decodeStringElement(descriptor, 3)
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        logicalDesign = compositeDecoder.decodeBooleanElement(descriptor, 4)
                        seenMask = seenMask or 0x10
                    }
                    5 -> {
                        connection = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, ProjectConnectionSerializer, connection)
                        seenMask = seenMask or 0x20
                    }
                    6 -> {
                        online = compositeDecoder.decodeBooleanElement(descriptor, 6)
                        seenMask = seenMask or 0x40
                    }
                    7 -> {
                        unsavedChanges = compositeDecoder.decodeBooleanElement(descriptor, 7)
                        seenMask = seenMask or 0x80
                    }
                    8 -> {
                        front = compositeDecoder.decodeBooleanElement(descriptor, 8)
                        seenMask = seenMask or 0x100
                    }
                    else -> {
                        // Any index outside 0 to 8 aborts the read.
                        throw UnknownFieldException(i)
                    }
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // The mask goes first, so OpenProject receives which of the nine elements were read along
        // with their values.
        return OpenProject(seenMask, id, name, file, dbms, logicalDesign, connection, online, unsavedChanges, front, null)
    }

    /**
     * Same order as the descriptor, with file and connection wrapped as nullable.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer, StringSerializer.nullable, StringSerializer, BooleanSerializer, ProjectConnectionSerializer.nullable, BooleanSerializer, BooleanSerializer, BooleanSerializer)

    public override fun serialize(encoder: Encoder, `value`: OpenProject): Unit = OpenProjectSerializer.writeOpenProject(encoder, value)

    public override fun deserialize(decoder: Decoder): OpenProject = OpenProjectSerializer.readOpenProject(decoder)
}
