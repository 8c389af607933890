/*
 * Converts the compare tool's result, with elements identical, opened and note, to and from
 * kotlinx.serialization formats, with an AI description on each element and a marker on the class.
 * Writing delegates to ProjectCompareOpenResult.write inside one structure. Reading fills three
 * locals and a bit mask, then builds the result from them. Only identical is required; opened and
 * note may be absent from the input.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dialog.ProjectCompareOpenResult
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

@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object ProjectCompareOpenResultSerializer : GeneratedSerializer<ProjectCompareOpenResult> {
    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.dialog.ProjectCompareOpenResult", this, 3).apply {
        addElement(name = "identical", isOptional = false)
        // Each description attaches to the element added just before it, so these lines must stay
        // paired with their addElement calls.
        pushAnnotation(ResultAiToolDescriptionImpl(value = "Whether the projects hold the same objects, as the project's sync filter compares them"))
        addElement(name = "opened", isOptional = true)
        pushAnnotation(ResultAiToolDescriptionImpl(value = "The dialogs that opened; absent where the projects are identical"))
        addElement(name = "note", isOptional = true)
        pushAnnotation(ResultAiToolDescriptionImpl(value = "Absent where no dialog opened"))
        pushClassAnnotation(ResultAiToolModelMarkerImpl())
    }

    public fun writeResult(encoder: Encoder, `result`: ProjectCompareOpenResult): Unit {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        ProjectCompareOpenResult.write(result, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * seenMask bits are identical 1, opened 2 and note 4, so reading all three gives 7. Input
     * holding only identical gives 1, with opened and note left null.
     */
    public fun readResult(decoder: Decoder): ProjectCompareOpenResult {
        var seenMask: Int = 0
        // id holds the identical flag, element 0.
        var id: Boolean = false
        var opened: String? = null
        var note: String? = null
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // The fixed-order path runs when the format guarantees index order. Otherwise the loop
        // reads indexes until DECODE_DONE, and a repeated index overwrites the earlier value.
        if (compositeDecoder.decodeSequentially()) {
            id = compositeDecoder.decodeBooleanElement(descriptor, 0)
            seenMask = seenMask or 1
            opened = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer, opened)
            seenMask = seenMask or 2
            note = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, note)
            seenMask = seenMask or 4
        } else {
            var bodyMask: Boolean = true
            while (bodyMask) {
                val i: Int = compositeDecoder.decodeElementIndex(descriptor)
                when (i) {
                    DECODE_DONE -> {
                        bodyMask = false
                    }
                    0 -> {
                        id = compositeDecoder.decodeBooleanElement(descriptor, 0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        opened = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer, opened)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        note = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, note)
                        seenMask = seenMask or 4
                    }
                    else -> {
                        // Any index beyond 2 aborts the read.
                        throw UnknownFieldException(i)
                    }
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // The mask is passed first, followed by the three decoded values.
        return ProjectCompareOpenResult(seenMask, id, opened, note, null)
    }

    /**
     * The order matches element indexes 0 to 2; only identical is non-nullable.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BooleanSerializer, StringSerializer.nullable, StringSerializer.nullable)

    public override fun serialize(encoder: Encoder, `value`: ProjectCompareOpenResult): Unit = ProjectCompareOpenResultSerializer.writeResult(encoder, value)

    public override fun deserialize(decoder: Decoder): ProjectCompareOpenResult = ProjectCompareOpenResultSerializer.readResult(decoder)
}
