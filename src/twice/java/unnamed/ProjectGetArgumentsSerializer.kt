/*
 * Encodes and decodes ProjectGetArguments with kotlinx.serialization; its only field, projectId,
 * is required. The descriptor lists that field with its tool-description annotation and marks the
 * class as an AI tool model. serialize and deserialize forward to write and read. write hands the
 * field encoding to ProjectGetArguments.write inside one structure. read accepts either sequential
 * decoding or an index-driven loop.
 */
package unnamed

import kotlinx.serialization.builtins.serializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object ProjectGetArgumentsSerializer : kotlinx.serialization.internal.GeneratedSerializer<com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetArguments> {

    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetArguments",
        this,
        1
    ).apply {
        this.addElement("projectId", false)
        // pushAnnotation attaches to the element added last, so it must stay right after the
        // addElement call for projectId.
        this.pushAnnotation(ToolDescriptionAnnotation("The project's id from project_list_open"))
        this.pushClassAnnotation(AiToolModelMarker())
    }
    fun write(encoder: kotlinx.serialization.encoding.Encoder, arguments: com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetArguments) {
        val compositeEncoder = encoder.beginStructure(this.descriptor)
        com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetArguments.write(arguments,compositeEncoder, this.descriptor)
        compositeEncoder.endStructure(this.descriptor)
    }
    fun read(decoder: kotlinx.serialization.encoding.Decoder): com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetArguments {
        val descriptor = this.descriptor
        var flag = true
        var projectId: kotlin.String? = null
        val input = decoder.beginStructure(descriptor)
        // A sequential decoder supplies elements in descriptor order, so index 0 is read directly
        // without asking for an index.
        if (input.decodeSequentially()) {
            projectId = input.decodeStringElement(descriptor, 0)
        } else {
            while (flag) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1 -> { flag = false; }
                    0 -> projectId = input.decodeStringElement(descriptor, 0)
                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // If the input never held projectId, the !! throws NullPointerException here.
        return com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetArguments(projectId!!)
    }
    override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> {
        return arrayOf(String.serializer())
    }
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetArguments) = write(encoder, value)
    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetArguments = read(decoder)
}
