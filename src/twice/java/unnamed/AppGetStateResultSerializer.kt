/*
 * Converts AppGetStateResult to and from any kotlinx.serialization format as a structure of twelve
 * named elements. The init block builds the descriptor once and tags each element with its
 * description annotation. serialize hands the writing to the class's own write$Self. deserialize
 * reads elements into locals, records in a bit mask which ones arrived, and passes both to the
 * class's mask-taking constructor. childSerializers must list the element serializers in the same
 * index order as the descriptor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppGetStateResult
import com.alravia.dbschema.ai.mcp.puppet.tool.app.ProjectInfo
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
public object AppGetStateResultSerializer : GeneratedSerializer<AppGetStateResult> {
    /**
     * Assigned once, in the init block below.
     */
    public override val descriptor: SerialDescriptor

    init {
        // The third argument fixes the element count at twelve; indices 0 to 11 follow the order
        // of the addElement calls below and must match the when branches and childSerializers.
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.mcp.puppet.tool.app.AppGetStateResult",
            this,
            12,
        )
        // The second argument marks whether the element may be absent from input; profile is
        // required.
        serialDescriptor.addElement("profile", false)
        // pushAnnotation attaches to the element added just before it, so each description must
        // follow its own addElement.
        serialDescriptor.pushAnnotation(AiToolDescriptionImpl3("Profile name; \"{MAIN}\" for an unprofiled developer run"))
        serialDescriptor.addElement("headless", false)
        serialDescriptor.pushAnnotation(AiToolDescriptionImpl3("Always false: an instance renders onto a screen"))
        // project, connector, licenseEdition, frontWindow and video are the optional elements.
        serialDescriptor.addElement("project", true)
        serialDescriptor.pushAnnotation(AiToolDescriptionImpl3("Project open in the front workspace; absent if none"))
        serialDescriptor.addElement("workspaceCount", false)
        serialDescriptor.pushAnnotation(AiToolDescriptionImpl3("Number of open workspace windows"))
        serialDescriptor.addElement("connector", true)
        serialDescriptor.pushAnnotation(AiToolDescriptionImpl3("Name of the front workspace's active connector; absent if none"))
        serialDescriptor.addElement("online", false)
        serialDescriptor.pushAnnotation(AiToolDescriptionImpl3("Whether connector is online; false if no workspace is open"))
        serialDescriptor.addElement("licenseEdition", true)
        serialDescriptor.pushAnnotation(AiToolDescriptionImpl3("Licensed edition (PRO, ARCHITECT); absent for Community, expired or unleased floating"))
        serialDescriptor.addElement("licenseState", false)
        serialDescriptor.pushAnnotation(AiToolDescriptionImpl3("License state and terms, as a sentence"))
        serialDescriptor.addElement("busy", false)
        serialDescriptor.pushAnnotation(AiToolDescriptionImpl3("Whether work is pending: a background task, a repaint, diagram routing, or startup before the first window"))
        serialDescriptor.addElement("windows", false)
        serialDescriptor.pushAnnotation(AiToolDescriptionImpl3("Number of windows showing"))
        serialDescriptor.addElement("frontWindow", true)
        serialDescriptor.pushAnnotation(AiToolDescriptionImpl3("Id of the focused window, which other tools' window argument defaults to; absent if none is focused or it has no id"))
        serialDescriptor.addElement("video", true)
        // video carries two annotations, both pushed after its addElement.
        serialDescriptor.pushAnnotation(VideoOnlyJvmAnnotationImpl7())
        serialDescriptor.pushAnnotation(AiToolDescriptionImpl3("Always true: the instance is a video instance, which registers the video tools"))
        // This annotation belongs to the class as a whole, not to any element.
        serialDescriptor.pushClassAnnotation(AiToolModelLabelImpl5())
        descriptor = serialDescriptor
    }

    public override fun serialize(encoder: Encoder, value: AppGetStateResult) {
        // Writing must sit between beginStructure and endStructure on the same descriptor.
        val compositeOutput = encoder.beginStructure(descriptor)
        AppGetStateResult.`write$Self`(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): AppGetStateResult {
        // Stays true until the decoder reports that no elements are left.
        var readAll = true
        // One bit per element that was read
        var bitMask0 = 0
        // Locals start at null, false or 0; one left untouched keeps that value, and its mask bit
        // stays clear.
        var profile: String? = null
        var headless = false
        var project: ProjectInfo? = null
        var workspaceCount = 0
        var connector: String? = null
        var online = false
        var licenseEdition: String? = null
        // licenseState is decoded as a plain string but held nullable here, so it stays null when
        // absent.
        var licenseState: String? = null
        var busy = false
        var windows = 0
        var frontWindow: String? = null
        // video may stay null when the input omits it.
        var video: Boolean? = null
        val compositeInput = decoder.beginStructure(descriptor)
        // When the format says elements arrive complete and in order, all twelve are read by index
        // without asking for indices, which leaves the mask at 0xFFF.
        if (compositeInput.decodeSequentially()) {
            profile = compositeInput.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
            headless = compositeInput.decodeBooleanElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
            // The current local value is passed as the previous value for the nullable element.
            project = compositeInput.decodeNullableSerializableElement(descriptor, 2, ProjectInfoSerializer, project)
            bitMask0 = bitMask0 or 4
            workspaceCount = compositeInput.decodeIntElement(descriptor, 3)
            bitMask0 = bitMask0 or 8
            connector = compositeInput.decodeNullableSerializableElement(descriptor, 4, String.serializer(), connector)
            bitMask0 = bitMask0 or 0x10
            online = compositeInput.decodeBooleanElement(descriptor, 5)
            bitMask0 = bitMask0 or 0x20
            licenseEdition = compositeInput.decodeNullableSerializableElement(descriptor, 6, String.serializer(), licenseEdition)
            bitMask0 = bitMask0 or 0x40
            licenseState = compositeInput.decodeStringElement(descriptor, 7)
            bitMask0 = bitMask0 or 0x80
            busy = compositeInput.decodeBooleanElement(descriptor, 8)
            bitMask0 = bitMask0 or 0x100
            windows = compositeInput.decodeIntElement(descriptor, 9)
            bitMask0 = bitMask0 or 0x200
            frontWindow = compositeInput.decodeNullableSerializableElement(descriptor, 10, String.serializer(), frontWindow)
            bitMask0 = bitMask0 or 0x400
            // video, the last element, sets the top bit of the twelve, 0x800.
            video = compositeInput.decodeNullableSerializableElement(descriptor, 11, Boolean.serializer(), video)
            bitMask0 = bitMask0 or 0x800
        } else {
            while (readAll) {
                // decodeElementIndex returns -1 once the structure is exhausted, which ends the
                // loop; an element that arrives twice is read again and overwrites the local.
                val index = compositeInput.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> {
                        readAll = false
                    }
                    // These are the same per-index reads as in the sequential branch, taken in
                    // whatever order the format delivers them.
                    0 -> {
                        profile = compositeInput.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        headless = compositeInput.decodeBooleanElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        project = compositeInput.decodeNullableSerializableElement(descriptor, 2, ProjectInfoSerializer, project)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        workspaceCount = compositeInput.decodeIntElement(descriptor, 3)
                        bitMask0 = bitMask0 or 8
                    }
                    4 -> {
                        connector = compositeInput.decodeNullableSerializableElement(descriptor, 4, String.serializer(), connector)
                        bitMask0 = bitMask0 or 0x10
                    }
                    5 -> {
                        online = compositeInput.decodeBooleanElement(descriptor, 5)
                        bitMask0 = bitMask0 or 0x20
                    }
                    6 -> {
                        licenseEdition = compositeInput.decodeNullableSerializableElement(descriptor, 6, String.serializer(), licenseEdition)
                        bitMask0 = bitMask0 or 0x40
                    }
                    7 -> {
                        licenseState = compositeInput.decodeStringElement(descriptor, 7)
                        bitMask0 = bitMask0 or 0x80
                    }
                    8 -> {
                        busy = compositeInput.decodeBooleanElement(descriptor, 8)
                        bitMask0 = bitMask0 or 0x100
                    }
                    9 -> {
                        windows = compositeInput.decodeIntElement(descriptor, 9)
                        bitMask0 = bitMask0 or 0x200
                    }
                    10 -> {
                        frontWindow = compositeInput.decodeNullableSerializableElement(descriptor, 10, String.serializer(), frontWindow)
                        bitMask0 = bitMask0 or 0x400
                    }
                    11 -> {
                        video = compositeInput.decodeNullableSerializableElement(descriptor, 11, Boolean.serializer(), video)
                        bitMask0 = bitMask0 or 0x800
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure runs after the last element so the decoder can finish the structure.
        compositeInput.endStructure(descriptor)
        // Element i sets bit 1 shl i, so input holding only profile and busy gives mask 1 or 0x100
        // = 0x101; the constructor receives this mask to tell which fields arrived.
        return AppGetStateResult(bitMask0, profile, headless, project, workspaceCount, connector, online, licenseEdition, licenseState, busy, windows, frontWindow, video, null)
    }

    /**
     * Nullable wrappers mark the elements read with decodeNullableSerializableElement, at the same
     * index as in the descriptor.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer(),
        Boolean.serializer(),
        ProjectInfoSerializer.nullable,
        Int.serializer(),
        String.serializer().nullable,
        Boolean.serializer(),
        String.serializer().nullable,
        String.serializer(),
        Boolean.serializer(),
        Int.serializer(),
        String.serializer().nullable,
        Boolean.serializer().nullable,
    )
}
