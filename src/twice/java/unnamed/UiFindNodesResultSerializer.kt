/*
 * Converts UiFindNodesResult to and from its serial form, which has three elements: window,
 * matches and hiddenMatches. Each element carries a description annotation, and the result class
 * carries a model annotation. serialize and deserialize only forward to encodeResult and
 * decodeResult. Encoding is left to UiFindNodesResult.writeSelf, while decoding reads the elements
 * into locals and builds the result once the structure ends.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiFindNodesResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object UiFindNodesResultSerializer : GeneratedSerializer<UiFindNodesResult> {
    /**
     * Element indexes 0, 1 and 2 must match the order in childSerializers and in decodeResult. The
     * true passed for window marks it optional, while matches and hiddenMatches are marked
     * required.
     */
    override val descriptor: SerialDescriptor = object : PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiFindNodesResult", this, 3) {init {
        addElement("window", true)
        // pushAnnotation attaches to the element added just before it, so each addElement must
        // come ahead of its own description.
        this.pushAnnotation(AiToolDescriptionImpl41(
            value = "Id of the window searched; absent if it has none",
        ))
        addElement("matches", false)
        this.pushAnnotation(AiToolDescriptionImpl41(
            value = "Matching nodes, depth-first",
        ))
        addElement("hiddenMatches", false)
        this.pushAnnotation(AiToolDescriptionImpl41(
            value = "How many more nodes matched and were left out because they are not shown; 0 when visible is false",
        ))

        this.pushClassAnnotation(AiToolModelAnnotation37())
    }}

    fun encodeResult(encoder: Encoder, result: UiFindNodesResult) {
        val descriptor = this.descriptor

        encoder.encodeStructure(descriptor) self@ {
            UiFindNodesResult.writeSelf(result, this@self, descriptor)
        }
    }

    fun decodeResult(decoder: Decoder): UiFindNodesResult {
        val descriptor = this.descriptor

        var start = true

        // An absent window stays null and an absent hiddenMatches stays 0. matches has no fallback
        // value.
        var field0: String? = null
        var field1: List<NodeSummary?>? = null
        var field2: Int = 0

        // One bit is set per element read: 0x1 for window, 0x2 for matches, 0x4 for hiddenMatches.
        var seen0: Int = 0

        decoder.decodeStructure(descriptor) {
            val serializers = UiFindNodesResult.serializers

            // When the decoder reports that elements arrive in order, all three are read by index
            // without asking which one comes next.
            if (decodeSequentially()) {
                field0 = this.decodeNullableSerializableElement(descriptor, 0, String.serializer(), field0)
                seen0 = seen0 or 0x1

                field1 = this.decodeSerializableElement(descriptor, 1, serializers[1].value, field1)
                seen0 = seen0 or 0x2

                field2 = this.decodeIntElement(descriptor, 2)
                seen0 = seen0 or 0x4
            } else {
                // Otherwise indexes are read until -1 marks the end. Any other index throws
                // UnknownFieldException, and a repeated element overwrites the earlier value.
                while (start) {
                    when (val index = decodeElementIndex(descriptor)) {
                        -1 -> start = false
                        0 -> {
                            field0 = this.decodeNullableSerializableElement(descriptor, 0, String.serializer(), field0)
                            seen0 = seen0 or 0x1
                        }
                        1 -> {
                            field1 = this.decodeSerializableElement(descriptor, 1, serializers[1].value, field1)
                            seen0 = seen0 or 0x2
                        }
                        2 -> {
                            field2 = this.decodeIntElement(descriptor, 2)
                            seen0 = seen0 or 0x4
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // matches!! throws a NullPointerException when the input had no matches element.
        return UiFindNodesResult(
            window = field0,
            matches = field1!!,
            hiddenMatches = field2,

            )
    }

    /**
     * The order follows the descriptor's indexes: a nullable string, then the matches serializer
     * taken from UiFindNodesResult.serializers at index 1, then Int.
     */
    override fun childSerializers(): Array<out KSerializer<*>> {
        val serializers = UiFindNodesResult.serializers

        return arrayOf<KSerializer<out Any?>>(
            String.serializer().nullable,
            serializers[1].value,
            Int.serializer(),

            )
    }

    override fun serialize(encoder: Encoder, value: UiFindNodesResult) {
        this.encodeResult(encoder, value)
    }

    override fun deserialize(decoder: Decoder): UiFindNodesResult {
        return this.decodeResult(decoder)
    }

}
