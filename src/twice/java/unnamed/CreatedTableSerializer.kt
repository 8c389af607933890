/*
 * Converts CreatedTable to and from kotlinx.serialization structures with eight elements: a
 * required table name and columns list, then optional, nullable indexes, checks, foreign keys,
 * made-mandatory columns, placement and warnings. The list fields get their element serializers
 * from the lazily held array returned by CreatedTable.$childSerializers(). The table name uses
 * StringSerializer and placement uses CreatedTablePlacementSerializer. serialize delegates field
 * writing to CreatedTable.write$Self between beginStructure and endStructure. deserialize fills
 * locals in fixed order or by index, then passes them with a bit mask of arrived elements to the
 * CreatedTable constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.CreatedTable
import com.alravia.dbschema.ai.domain.tool.model.edit.table.CreatedTablePlacement
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object CreatedTableSerializer : GeneratedSerializer<CreatedTable> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.edit.table.CreatedTable",
            this as GeneratedSerializer<*>,
            8,
        )
        // Only table and columns are registered with optional = false. Elements 2 to 7 are
        // optional, which matches the nullable serializers used for them below.
        serialDescriptor.addElement("table", false)
        serialDescriptor.addElement("columns", false)
        serialDescriptor.addElement("indexes", true)
        serialDescriptor.addElement("checks", true)
        serialDescriptor.addElement("foreignKeys", true)
        serialDescriptor.addElement("madeMandatory", true)
        serialDescriptor.addElement("placement", true)
        serialDescriptor.addElement("warnings", true)
        // Attached as an annotation of the whole class rather than of one element.
        serialDescriptor.pushClassAnnotation(
            AiToolModelImpl2(),
        )
        descriptor = serialDescriptor
    }

    /**
     * Entries line up with descriptor indices 0 to 7. The list serializers are read through .value
     * from the cached array, and each optional one is wrapped with nullable so that null can be
     * written and read.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = CreatedTable.`$childSerializers`()
        return arrayOf(
            StringSerializer,
            childSerializers[1].value as KSerializer<*>,
            (childSerializers[2].value as KSerializer<Any>).nullable,
            (childSerializers[3].value as KSerializer<Any>).nullable,
            (childSerializers[4].value as KSerializer<Any>).nullable,
            (childSerializers[5].value as KSerializer<Any>).nullable,
            CreatedTablePlacementSerializer.nullable,
            (childSerializers[7].value as KSerializer<Any>).nullable,
        )
    }

    override fun serialize(
        encoder: Encoder,
        value: CreatedTable,
    ) {
        val serialDesc = descriptor
        val output = encoder.beginStructure(serialDesc)
        CreatedTable.`write$Self`(value, output, serialDesc)
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): CreatedTable {
        // One local per element, filled by whichever decoding branch runs below and then handed to
        // the constructor.
        var checks: List<CreatedCheck>?
        var columns: List<CreatedColumn>?
        var foreignKeys: List<CreatedForeignKey>?
        var indexes: List<CreatedIndex>?
        var madeMandatory: List<CreatedMandatoryColumn>?
        var placement: CreatedTablePlacement?
        var table: String
        var warnings: List<String>?
        val serialDesc = descriptor
        val input = decoder.beginStructure(serialDesc)
        // Fetched once here so that both branches use the same element serializers as
        // childSerializers. Entries 0 and 6 of this array are not read in this method.
        val childSerializers = CreatedTable.`$childSerializers`()
        val decodeSequentially = input.decodeSequentially()
        // bit i is set once element i has been decoded
        var seenMask = 0
        // In sequential mode every element arrives in index order, so each is read directly and
        // the mask climbs 1, 3, 7 and so on up to 255, one bit per element.
        if (decodeSequentially) {
            table = input.decodeStringElement(serialDesc, 0)
            seenMask = 1
            // Columns use the non-nullable call because the element is required. Null is passed as
            // the previous value since nothing has been read yet.
            val decodedColumns =
                input.decodeSerializableElement(
                    serialDesc,
                    1,
                    childSerializers[1].value as DeserializationStrategy<Any?>,
                    null,
                )
            seenMask = 3
            columns = decodedColumns as List<CreatedColumn>
            // Optional lists go through decodeNullableSerializableElement, which lets the input
            // hold an explicit null for them.
            val decodedIndexes =
                input.decodeNullableSerializableElement(
                    serialDesc,
                    2,
                    childSerializers[2].value as DeserializationStrategy<Any?>,
                    null,
                )
            seenMask = 7
            indexes = decodedIndexes as List<CreatedIndex>?
            val decodedChecks =
                input.decodeNullableSerializableElement(
                    serialDesc,
                    3,
                    childSerializers[3].value as DeserializationStrategy<Any?>,
                    null,
                )
            seenMask = 15
            checks = decodedChecks as List<CreatedCheck>?
            val decodedForeignKeys =
                input.decodeNullableSerializableElement(
                    serialDesc,
                    4,
                    childSerializers[4].value as DeserializationStrategy<Any?>,
                    null,
                )
            seenMask = 31
            foreignKeys = decodedForeignKeys as List<CreatedForeignKey>?
            val decodedMadeMandatory =
                input.decodeNullableSerializableElement(
                    serialDesc,
                    5,
                    childSerializers[5].value as DeserializationStrategy<Any?>,
                    null,
                )
            seenMask = 63
            madeMandatory = decodedMadeMandatory as List<CreatedMandatoryColumn>?
            val decodedPlacement =
                input.decodeNullableSerializableElement(
                    serialDesc,
                    6,
                    CreatedTablePlacementSerializer,
                    null,
                )
            seenMask = 127
            // Placement was decoded with CreatedTablePlacementSerializer directly, because the
            // nullable call handles a null value itself and needs no nullable wrapper.
            placement = decodedPlacement as CreatedTablePlacement?
            val decodedWarnings =
                input.decodeNullableSerializableElement(
                    serialDesc,
                    7,
                    childSerializers[7].value as DeserializationStrategy<Any?>,
                    null,
                )
            // 255 means all eight bits are set, and it is the only mask this branch can produce.
            seenMask = 255
            warnings = decodedWarnings as List<String>?
        } else {
            // Defaults before the indexed loop: table is empty, and every list and the placement
            // are null until their element is seen. The mask, not these values, records what
            // arrived.
            table = ""
            columns = null
            indexes = null
            checks = null
            foreignKeys = null
            madeMandatory = null
            placement = null
            warnings = null
            var loop = true
            while (loop) {
                // -1 signals the end of the structure, and any index outside 0..7 raises
                // UnknownFieldException carrying that index.
                val decodeElementIndex = input.decodeElementIndex(serialDesc)
                when (decodeElementIndex) {
                    -1 -> {
                        loop = false
                    }

                    0 -> {
                        table = input.decodeStringElement(serialDesc, 0)
                        seenMask = seenMask or 1
                    }

                    1 -> {
                        // The current columns value goes in as the previous value, which is null
                        // on first sight. If the key repeats, the decoder receives the list read
                        // earlier.
                        val decodedColumns =
                            input.decodeSerializableElement(
                                serialDesc,
                                1,
                                childSerializers[1].value as DeserializationStrategy<Any?>,
                                columns,
                            )
                        columns = decodedColumns as List<CreatedColumn>
                        seenMask = seenMask or 2
                    }

                    2 -> {
                        val decodedIndexes =
                            input.decodeNullableSerializableElement(
                                serialDesc,
                                2,
                                childSerializers[2].value as DeserializationStrategy<Any?>,
                                indexes,
                            )
                        indexes = decodedIndexes as List<CreatedIndex>?
                        seenMask = seenMask or 4
                    }

                    3 -> {
                        val decodedChecks =
                            input.decodeNullableSerializableElement(
                                serialDesc,
                                3,
                                childSerializers[3].value as DeserializationStrategy<Any?>,
                                checks,
                            )
                        checks = decodedChecks as List<CreatedCheck>?
                        seenMask = seenMask or 8
                    }

                    4 -> {
                        val decodedForeignKeys =
                            input.decodeNullableSerializableElement(
                                serialDesc,
                                4,
                                childSerializers[4].value as DeserializationStrategy<Any?>,
                                foreignKeys,
                            )
                        foreignKeys = decodedForeignKeys as List<CreatedForeignKey>?
                        seenMask = seenMask or 16
                    }

                    5 -> {
                        val decodedMadeMandatory =
                            input.decodeNullableSerializableElement(
                                serialDesc,
                                5,
                                childSerializers[5].value as DeserializationStrategy<Any?>,
                                madeMandatory,
                            )
                        madeMandatory = decodedMadeMandatory as List<CreatedMandatoryColumn>?
                        seenMask = seenMask or 32
                    }

                    6 -> {
                        // Uses the same element serializer as the sequential branch, with the
                        // placement seen so far as the previous value.
                        val decodedPlacement =
                            input.decodeNullableSerializableElement(
                                serialDesc,
                                6,
                                CreatedTablePlacementSerializer,
                                placement,
                            )
                        placement = decodedPlacement as CreatedTablePlacement?
                        seenMask = seenMask or 64
                    }

                    7 -> {
                        val decodedWarnings =
                            input.decodeNullableSerializableElement(
                                serialDesc,
                                7,
                                childSerializers[7].value as DeserializationStrategy<Any?>,
                                warnings,
                            )
                        warnings = decodedWarnings as List<String>?
                        seenMask = seenMask or 128
                    }

                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // endStructure follows the last element read in either branch, so the decoder finishes the
        // structure before the object is built.
        input.endStructure(serialDesc)
        // Example: input with table, columns and warnings in any order yields mask 1 | 2 | 128 =
        // 131. Indexes, checks, foreign keys, made-mandatory columns and placement are left null,
        // and seen1 is passed as null.
        return CreatedTable(
            seen = seenMask,
            table = table,
            columns = columns,
            indexes = indexes,
            checks = checks,
            foreignKeys = foreignKeys,
            madeMandatory = madeMandatory,
            placement = placement,
            warnings = warnings,
            seen1 = null,
        )
    }
}
