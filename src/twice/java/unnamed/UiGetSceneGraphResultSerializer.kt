/*
 * Turns a UiGetSceneGraphResult to and from any kotlinx.serialization format as three fields,
 * window, root and nodes, each carrying its AiToolDescription. It uses the same scheme as the
 * SceneNode serializer. The descriptor, childSerializers and both decode paths share one field
 * order, and each field has its own seen bit. Writing is handed to UiGetSceneGraphResult.write,
 * and reading ends in its constructor. Each entry of nodes is a full SceneNode tree.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.SceneNode
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object UiGetSceneGraphResultSerializer : GeneratedSerializer<UiGetSceneGraphResult> {
    
    /**
     * There are three elements, and the count must match the addElement calls. nodes is the only
     * element added as not optional, so window and root may be left out.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult", this, 3).apply {
    addElement("window",true)
    pushAnnotation(AiToolDescription("Id of the window read; absent if it has none"))
    addElement("root",true)
    pushAnnotation(AiToolDescription("Path of the node listed below; absent if no id path names it"))
    addElement("nodes",false)
    pushAnnotation(AiToolDescription("Nodes below root, in scene order, each with its children"))
    pushClassAnnotation(AiToolModel())
    }
    
    /**
     * The order matches the descriptor: two nullable strings, then the serializer for nodes, taken
     * from UiGetSceneGraphResult's lazy table at index 2.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
    val lazies = UiGetSceneGraphResult.getChildSerializers()
    return arrayOf<KSerializer<*>>(
    StringSerializer.nullable,
    StringSerializer.nullable,
    lazies[2].value,
    )
    }
    
    /**
     * Opens the structure, lets UiGetSceneGraphResult.write emit the three fields, then closes it.
     */
    override fun serialize(encoder: Encoder, value: UiGetSceneGraphResult) {
    val compositeOutput = encoder.beginStructure(descriptor)
    UiGetSceneGraphResult.write(value, compositeOutput, descriptor)
    compositeOutput.endStructure(descriptor)
    }
    
    override fun deserialize(decoder: Decoder): UiGetSceneGraphResult {
    var done = false
    var seen = 0
    var window: String? = null
    var root: String? = null
    var nodes: List<SceneNode>? = null
    val compositeInput = decoder.beginStructure(descriptor)
    val lazies = UiGetSceneGraphResult.getChildSerializers()
    // With sequential decoding the three fields are read in order, and seen ends as 0x7. Otherwise
    // the loop reads whatever subset arrives; for example, input with only nodes gives seen 0x4.
    if (compositeInput.decodeSequentially()) {
    window = compositeInput.decodeNullableSerializableElement(descriptor, 0, StringSerializer, window)
    seen = seen or 0x00000001
    root = compositeInput.decodeNullableSerializableElement(descriptor, 1, StringSerializer, root)
    seen = seen or 0x00000002
    nodes = compositeInput.decodeSerializableElement(descriptor, 2, lazies[2].value as DeserializationStrategy<List<SceneNode>>, nodes)
    seen = seen or 0x00000004
    } else {
    while (!done) {
    val decodingIndex = compositeInput.decodeElementIndex(descriptor)
    // -1 ends the loop, and any index above 2 throws UnknownFieldException.
    when (decodingIndex) {
    -1 -> done = true
    0 -> {
    window = compositeInput.decodeNullableSerializableElement(descriptor, 0, StringSerializer, window)
    seen = seen or 0x00000001
    }
    1 -> {
    root = compositeInput.decodeNullableSerializableElement(descriptor, 1, StringSerializer, root)
    seen = seen or 0x00000002
    }
    2 -> {
    // nodes is read with the non-nullable call, and its lazy strategy is cast to List<SceneNode>.
    nodes = compositeInput.decodeSerializableElement(descriptor, 2, lazies[2].value as DeserializationStrategy<List<SceneNode>>, nodes)
    seen = seen or 0x00000004
    }
    else -> throw UnknownFieldException(decodingIndex)
    }
    }
    }
    compositeInput.endStructure(descriptor)
    // The seen mask lets the constructor apply defaults for absent fields and reject missing nodes
    return UiGetSceneGraphResult(
    seen,
    window,
    root,
    nodes,
    null,
    )
    }
    
}
