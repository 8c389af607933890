/*
 * Reads and writes ProjectUpdateArguments: a required projectId plus optional nullable name,
 * comment and commentTags. The four elements keep this order, and element i sets bit 1 shl i in
 * the mask handed to the constructor. Writing goes through writeSelf. Reading uses either
 * sequential mode or an index-driven loop. The serializer for commentTags comes from slot 3 of
 * lazyChildSerializers, both when decoding and in childSerializers.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectUpdateArguments

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object ProjectUpdateArgumentsSerializer : GeneratedSerializer<ProjectUpdateArguments> {
    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.whole.ProjectUpdateArguments",
            ProjectUpdateArgumentsSerializer, 4).apply {
        addElement("projectId", false)
        pushAnnotation(AiToolDescriptionImpl26("The project's id from project_list_open"))
        // name gets no description annotation. The next pushAnnotation attaches to comment, the
        // element added just before it.
        addElement("name", true)
        addElement("comment", true)
        pushAnnotation(AiToolDescriptionImpl26("An empty one removes the comment"))
        addElement("commentTags", true)
        pushAnnotation(AiToolDescriptionImpl26("Replaces every comment tag of the project"))
        pushClassAnnotation(AiToolModelMarkerBirch())
    }

    public override fun serialize(encoder: Encoder, `value`: ProjectUpdateArguments) {
        val compositeOutput = encoder.beginStructure(descriptor)
        ProjectUpdateArguments.writeSelf(`value`, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): ProjectUpdateArguments {
        var bitMask0 = 0
        var local1: String? = null
        var local2: String? = null
        var local3: String? = null
        var local4: List<String>? = null
        val local0 = decoder.beginStructure(descriptor)
        // These are fetched once per deserialize call. Only slot 3, the tag list, is used here,
        // cast to a serializer of List<String>.
        val lazies = ProjectUpdateArguments.lazyChildSerializers()
        // In sequential mode every element is read in order and all four bits end up set, giving
        // mask 15, even though three elements are optional.
        if (local0.decodeSequentially()) {
            local1 = local0.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
            // The value read so far, still null here, is passed along as the previous value.
            local2 = local0.decodeNullableSerializableElement(descriptor, 1, StringSerializer, local2)
            bitMask0 = bitMask0 or 2
            local3 = local0.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local3)
            bitMask0 = bitMask0 or 4
            local4 = local0.decodeNullableSerializableElement(descriptor, 3, lazies[3].value as KSerializer<List<String>>, local4)
            bitMask0 = bitMask0 or 8
        } else {
            var done0 = false
            while(!done0) {
                // Index-driven input sets only the bits of elements that are present. For example,
                // {"projectId":"p","comment":""} gives 1 or 4 = 5 and leaves name and commentTags
                // null.
                val index = local0.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> done0 = true
                    0 -> {
                        local1 = local0.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local2 = local0.decodeNullableSerializableElement(descriptor, 1, StringSerializer, local2)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        local3 = local0.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local3)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        local4 = local0.decodeNullableSerializableElement(descriptor, 3, lazies[3].value as KSerializer<List<String>>, local4)
                        bitMask0 = bitMask0 or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        local0.endStructure(descriptor)
        return ProjectUpdateArguments(bitMask0, local1, local2, local3, local4, null)
    }

    public override fun childSerializers(): kotlin.Array<KSerializer<*>> {
        val lazies = ProjectUpdateArguments.lazyChildSerializers()
        // The child serializers are listed in element order. The three optional elements are
        // wrapped in nullable so that an explicit null decodes.
        return arrayOf(StringSerializer, StringSerializer.nullable,
                StringSerializer.nullable, (lazies[3].value as KSerializer<List<String>>).nullable)
    }
}
