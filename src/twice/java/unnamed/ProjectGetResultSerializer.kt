/*
 * Converts ProjectGetResult to and from the 18-field structure that kotlinx.serialization works
 * with. The descriptor fixes each field's name, index and optionality, and it carries description
 * annotations for file and databaseVersion. childSerializers must list serializers at the same
 * indices. write opens a structure and lets ProjectGetResult.write emit the fields. read collects
 * the fields into local variables before calling a constructor, and it picks the constructor that
 * keeps the dataNotice default when that field was not seen.
 */
package unnamed

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object ProjectGetResultSerializer : kotlinx.serialization.internal.GeneratedSerializer<com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetResult> {

    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetResult",
        this,
        18
    ).apply {
        // true marks dataNotice as optional. file, comment, commentTags, both scripts, syncFilter,
        // syncInitScript, migrationFolder and databaseVersion are optional too. name, dbms,
        // logicalDesign, notation, notationStrict and the three counts are required.
        this.addElement("dataNotice", true)
        this.addElement("name", false)
        this.addElement("file", true)
        // Each pushAnnotation attaches to the element added just before it, here file. Moving it
        // would label a different field.
        this.pushAnnotation(ToolDescriptionAnnotation("Absent for a project never saved"))
        this.addElement("dbms", false)
        this.addElement("logicalDesign", false)
        this.addElement("comment", true)
        this.addElement("commentTags", true)
        this.addElement("preScript", true)
        this.addElement("postScript", true)
        this.addElement("syncFilter", true)
        this.addElement("syncInitScript", true)
        this.addElement("migrationFolder", true)
        this.addElement("notation", false)
        this.addElement("notationStrict", false)
        this.addElement("databaseVersion", true)
        // Describes databaseVersion, the element added on the previous line.
        this.pushAnnotation(ToolDescriptionAnnotation("The version of the database, known only where DbSchema read it from the database while the project was open"))
        this.addElement("schemas", false)
        this.addElement("tables", false)
        this.addElement("diagrams", false)
        // A class-level marker that applies to the descriptor as a whole, not to diagrams.
        this.pushClassAnnotation(AiToolModelMarker())
    }
    fun write(encoder: kotlinx.serialization.encoding.Encoder, result: com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetResult) {
        val compositeEncoder = encoder.beginStructure(this.descriptor)
        com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetResult.write(result,compositeEncoder, this.descriptor)
        compositeEncoder.endStructure(this.descriptor)
    }
    fun read(decoder: kotlinx.serialization.encoding.Decoder): com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetResult {
        val descriptor = this.descriptor
        var flag = true
        var dataNotice: kotlin.String? = null
        var name: kotlin.String? = null
        var file: kotlin.String? = null
        var dbms: kotlin.String? = null
        // Primitive fields start at false or 0. In the loop path, input that lacks logicalDesign,
        // notationStrict or a count keeps these values and raises no error. A missing name, dbms
        // or notation instead reaches a !! below.
        var logicalDesign: kotlin.Boolean = false
        var comment: kotlin.String? = null
        var commentTags: kotlin.collections.List<*>? = null
        var preScript: kotlin.String? = null
        var postScript: kotlin.String? = null
        var syncFilter: kotlin.String? = null
        var syncInitScript: kotlin.String? = null
        var migrationFolder: kotlin.String? = null
        var notation: kotlin.String? = null
        var notationStrict: kotlin.Boolean = false
        var databaseVersion: kotlin.String? = null
        var schemas: kotlin.Int = 0
        var tables: kotlin.Int = 0
        var diagrams: kotlin.Int = 0
        // The serializer for element 6, commentTags, comes from the result class's own child
        // serializer table and is not built here.
        val serilizers = com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetResult.childSerializers()
        val input = decoder.beginStructure(descriptor)
        // Sequential decoding supplies all 18 elements in descriptor order, so each one is read by
        // its fixed index with no lookup.
        if (input.decodeSequentially()) {
            dataNotice = input.decodeStringElement(descriptor, 0)
            name = input.decodeStringElement(descriptor, 1)
            // Nullable elements pass the current value as the previous one, and at this point that
            // value is still null.
            file = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), file)
            dbms = input.decodeStringElement(descriptor, 3)
            logicalDesign = input.decodeBooleanElement(descriptor, 4)
            comment = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), comment)
            // The decoded value is only known as Any?, so it is cast to an untyped List here and
            // gets its element type at construction.
            commentTags = input.decodeNullableSerializableElement(descriptor, 6, serilizers[6].value, commentTags) as kotlin.collections.List<*>?
            preScript = input.decodeNullableSerializableElement(descriptor, 7, String.serializer(), preScript)
            postScript = input.decodeNullableSerializableElement(descriptor, 8, String.serializer(), postScript)
            syncFilter = input.decodeNullableSerializableElement(descriptor, 9, String.serializer(), syncFilter)
            syncInitScript = input.decodeNullableSerializableElement(descriptor, 10, String.serializer(), syncInitScript)
            migrationFolder = input.decodeNullableSerializableElement(descriptor, 11, String.serializer(), migrationFolder)
            notation = input.decodeStringElement(descriptor, 12)
            notationStrict = input.decodeBooleanElement(descriptor, 13)
            databaseVersion = input.decodeNullableSerializableElement(descriptor, 14, String.serializer(), databaseVersion)
            schemas = input.decodeIntElement(descriptor, 15)
            tables = input.decodeIntElement(descriptor, 16)
            diagrams = input.decodeIntElement(descriptor, 17)
        } else {
            // The loop asks the decoder for the next present element until it returns -1. Fields
            // may therefore arrive in any order, and optional ones may be missing. An index
            // outside 0 to 17 throws UnknownFieldException.
            while (flag) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1 -> { flag = false; }
                    0 -> dataNotice = input.decodeStringElement(descriptor, 0)
                    1 -> name = input.decodeStringElement(descriptor, 1)
                    2 -> file = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), file)
                    3 -> dbms = input.decodeStringElement(descriptor, 3)
                    4 -> logicalDesign = input.decodeBooleanElement(descriptor, 4)
                    5 -> comment = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), comment)
                    6 -> commentTags = input.decodeNullableSerializableElement(descriptor, 6, serilizers[6].value, commentTags) as kotlin.collections.List<*>?
                    7 -> preScript = input.decodeNullableSerializableElement(descriptor, 7, String.serializer(), preScript)
                    8 -> postScript = input.decodeNullableSerializableElement(descriptor, 8, String.serializer(), postScript)
                    9 -> syncFilter = input.decodeNullableSerializableElement(descriptor, 9, String.serializer(), syncFilter)
                    10 -> syncInitScript = input.decodeNullableSerializableElement(descriptor, 10, String.serializer(), syncInitScript)
                    11 -> migrationFolder = input.decodeNullableSerializableElement(descriptor, 11, String.serializer(), migrationFolder)
                    12 -> notation = input.decodeStringElement(descriptor, 12)
                    13 -> notationStrict = input.decodeBooleanElement(descriptor, 13)
                    14 -> databaseVersion = input.decodeNullableSerializableElement(descriptor, 14, String.serializer(), databaseVersion)
                    15 -> schemas = input.decodeIntElement(descriptor, 15)
                    16 -> tables = input.decodeIntElement(descriptor, 16)
                    17 -> diagrams = input.decodeIntElement(descriptor, 17)
                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
        }
        // endStructure follows the last read so the decoder closes the object before the result is
        // built.
        input.endStructure(descriptor)
        // Index 0 is only ever decoded as a non-null string, so a null dataNotice here means the
        // key was absent. For example, input that holds only the required fields takes this
        // branch.
        if (dataNotice == null) {
            // An absent dataNotice keeps the class default
            return com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetResult(name = name!!, file = file,
                dbms = dbms!!, logicalDesign = logicalDesign, comment = comment, commentTags = commentTags as kotlin.collections.List<com.alravia.dbschema.diagram.model.util.TagValue>?,
                preScript = preScript, postScript = postScript, syncFilter = syncFilter,
                syncInitScript = syncInitScript, migrationFolder = migrationFolder, notation = notation!!,
                notationStrict = notationStrict, databaseVersion = databaseVersion, schemas = schemas,
                tables = tables, diagrams = diagrams
            )
        }
        // Arguments are passed by position in descriptor index order, so the constructor's
        // parameter order must stay the same.
        return com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetResult(dataNotice, name!!, file,
            dbms!!, logicalDesign, comment, commentTags as kotlin.collections.List<com.alravia.dbschema.diagram.model.util.TagValue>?,
            preScript, postScript, syncFilter,
            syncInitScript, migrationFolder, notation!!,
            notationStrict, databaseVersion, schemas,
            tables, diagrams
        )
    }
    /**
     * Entries must match the descriptor indices one for one, with .nullable wrapping exactly the
     * fields that may be null. Index 6 reuses the class's own table and is cast to
     * KSerializer<Any> so that nullable can be applied.
     */
    override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> {
        val serializers = com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetResult.childSerializers()
        return arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer().nullable,
            String.serializer(),
            Boolean.serializer(),
            String.serializer().nullable,
            (serializers[6].value as kotlinx.serialization.KSerializer<kotlin.Any>).nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer(),
            Boolean.serializer(),
            String.serializer().nullable,
            Int.serializer(),
            Int.serializer(),
            Int.serializer()
            )
        }
        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetResult) = write(encoder, value)
        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetResult = read(decoder)


}
