/*
 * Serializes DatabaseSynchronizeResult with kotlinx.serialization through seven indexed elements:
 * dataNotice, ending, merged, mergedNotListed, statements, statementsNotListed and note. The
 * descriptor attaches AiToolDescriptionAnnotation33 descriptions to elements and a ClassMarker to
 * the class. Its element order is the order that childSerializers, deserialize and writeSelf all
 * rely on. deserialize sets one bit per element it decodes and passes the mask to the class's
 * bit-mask constructor, while serialize leaves the field writing to
 * DatabaseSynchronizeResult.writeSelf. The file-wide Suppress lets this code reach members of the
 * class that Kotlin would otherwise hide.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseSynchronizeEnding
import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseSynchronizeResult
import com.alravia.dbschema.ai.domain.tool.database.sync.MergedChange
import com.alravia.dbschema.ai.domain.tool.database.sync.SynchronizedStatement
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object DatabaseSynchronizeResultSerializer : GeneratedSerializer<DatabaseSynchronizeResult> {
    /**
     * The 7 is the element count. The boolean in each addElement marks whether that element is
     * optional, so only ending must be present.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseSynchronizeResult",
        this,
        7
    ).apply {
        addElement("dataNotice", true)
        addElement("ending", false)
        // pushAnnotation attaches to the element added last, here ending; the same holds for each
        // pushAnnotation below.
        pushAnnotation(
            AiToolDescriptionAnnotation33(
                "NO_DIFFERENCES: the model and the database hold the same objects, " +
                "so no dialog opened; CANCELLED: the compare stopped before the dialog opened; " +
                "CLOSED: the user closed the dialog; STILL_OPEN: the call's time ran out first"
            )
        )
        addElement("merged", true)
        pushAnnotation(
            AiToolDescriptionAnnotation33(
                "What the user merged into the model, in order, at most 500"
            )
        )
        addElement("mergedNotListed", true)
        pushAnnotation(AiToolDescriptionAnnotation33("Merged changes past those listed"))
        addElement("statements", true)
        pushAnnotation(
            AiToolDescriptionAnnotation33(
                "The statements of each commit to the database, in order, at most 500; " +
                "a commit stops at the first failure, and the next compare shows what is still missing"
            )
        )
        addElement("statementsNotListed", true)
        pushAnnotation(
            AiToolDescriptionAnnotation33("Statements past those listed, or past the size cap")
        )
        // note gets no description; the class-level marker follows it.
        addElement("note", true)
        pushClassAnnotation(ClassMarker())
    }

    /**
     * Element 0 and the two counts use fixed serializers, and note uses a nullable string.
     * Elements 1, 2 and 4 take the class's own serializers at the same indices.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val generatedChildSerializers = DatabaseSynchronizeResult.getChildSerializers()
        return arrayOf(
            kotlinx.serialization.internal.StringSerializer,
            generatedChildSerializers[1].value,
            generatedChildSerializers[2].value,
            kotlinx.serialization.internal.IntSerializer,
            generatedChildSerializers[4].value,
            kotlinx.serialization.internal.IntSerializer,
            kotlinx.serialization.internal.StringSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): DatabaseSynchronizeResult {
        var dataNotice: String? = null
        var ending: DatabaseSynchronizeEnding? = null
        var merged: List<MergedChange>? = null
        var mergedNotListed = 0
        var statements: List<SynchronizedStatement>? = null
        var statementsNotListed = 0
        var note: String? = null
        // There is one bit per element index: 0x1 dataNotice, 0x2 ending, 0x4 merged, 0x8
        // mergedNotListed, 0x10 statements, 0x20 statementsNotListed, 0x40 note. For example,
        // input with only ending and merged gives 0x6.
        var valueBitMask = 0
        val value = decoder.beginStructure(descriptor)
        val generatedChildSerializers = DatabaseSynchronizeResult.getChildSerializers()
        // A decoder that decodes sequentially yields all seven elements in index order, so every
        // bit is set and the mask ends at 0x7F.
        if (value.decodeSequentially()) {
            dataNotice = value.decodeStringElement(descriptor, 0)
            valueBitMask = valueBitMask or 0x1
            // The current value is passed as the previous one, which the decoder may merge into;
            // on this path it is still null.
            ending = value.decodeSerializableElement(
                descriptor,
                1,
                generatedChildSerializers[1].value as DeserializationStrategy<DatabaseSynchronizeEnding>,
                ending
            )
            valueBitMask = valueBitMask or 0x2
            merged = value.decodeSerializableElement(
                descriptor,
                2,
                generatedChildSerializers[2].value as DeserializationStrategy<List<MergedChange>>,
                merged
            )
            valueBitMask = valueBitMask or 0x4
            mergedNotListed = value.decodeIntElement(descriptor, 3)
            valueBitMask = valueBitMask or 0x8
            statements = value.decodeSerializableElement(
                descriptor,
                4,
                generatedChildSerializers[4].value as DeserializationStrategy<List<SynchronizedStatement>>,
                statements
            )
            valueBitMask = valueBitMask or 0x10
            statementsNotListed = value.decodeIntElement(descriptor, 5)
            valueBitMask = valueBitMask or 0x20
            note = value.decodeNullableSerializableElement(
                descriptor,
                6,
                kotlinx.serialization.internal.StringSerializer,
                note
            )
            valueBitMask = valueBitMask or 0x40
        } else {
            var canContinue = true
            while (canContinue) {
                // -1 is CompositeDecoder.DECODE_DONE and ends the loop; the other indices may
                // arrive in any order.
                when (val decodeElementIndex = value.decodeElementIndex(descriptor)) {
                    -1 -> {
                        canContinue = false
                    }
                    0 -> {
                        dataNotice = value.decodeStringElement(descriptor, 0)
                        valueBitMask = valueBitMask or 0x1
                    }
                    1 -> {
                        ending = value.decodeSerializableElement(
                            descriptor,
                            1,
                            generatedChildSerializers[1].value as DeserializationStrategy<DatabaseSynchronizeEnding>,
                            ending
                        )
                        valueBitMask = valueBitMask or 0x2
                    }
                    2 -> {
                        merged = value.decodeSerializableElement(
                            descriptor,
                            2,
                            generatedChildSerializers[2].value as DeserializationStrategy<List<MergedChange>>,
                            merged
                        )
                        valueBitMask = valueBitMask or 0x4
                    }
                    3 -> {
                        mergedNotListed = value.decodeIntElement(descriptor, 3)
                        valueBitMask = valueBitMask or 0x8
                    }
                    4 -> {
                        statements = value.decodeSerializableElement(
                            descriptor,
                            4,
                            generatedChildSerializers[4].value as DeserializationStrategy<List<SynchronizedStatement>>,
                            statements
                        )
                        valueBitMask = valueBitMask or 0x10
                    }
                    5 -> {
                        statementsNotListed = value.decodeIntElement(descriptor, 5)
                        valueBitMask = valueBitMask or 0x20
                    }
                    6 -> {
                        note = value.decodeNullableSerializableElement(
                            descriptor,
                            6,
                            kotlinx.serialization.internal.StringSerializer,
                            note
                        )
                        valueBitMask = valueBitMask or 0x40
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        value.endStructure(descriptor)
        // The mask lets the constructor tell elements left out of the input from decoded ones. Any
        // element not decoded keeps its local starting value here.
        return DatabaseSynchronizeResult(
            valueBitMask,
            dataNotice,
            ending,
            merged,
            mergedNotListed,
            statements,
            statementsNotListed,
            note,
            null
        )
    }

    /**
     * This only opens and closes the structure; writeSelf decides what each element writes.
     */
    override fun serialize(encoder: Encoder, value: DatabaseSynchronizeResult) {
        val value2 = encoder.beginStructure(descriptor)
        DatabaseSynchronizeResult.writeSelf(value, value2, descriptor)
        value2.endStructure(descriptor)
    }
}
