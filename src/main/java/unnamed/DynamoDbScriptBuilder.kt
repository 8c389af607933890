package unnamed

import com.alravia.dbschema.dbms.plugins.MongoDb
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Table
import java.sql.SQLException

// Builds JavaScript snippets for creating DynamoDB tables and indexes.

/** JavaScript statements giving short names to the AWS Java classes used by the snippet. */
val typeImports: String =
    """
        var DynamoDbClient = Java.type("software.amazon.awssdk.services.dynamodb.DynamoDbClient");
        var CreateTableRequest = Java.type("software.amazon.awssdk.services.dynamodb.model.CreateTableRequest");
        var AttributeDefinition = Java.type("software.amazon.awssdk.services.dynamodb.model.AttributeDefinition");
        var KeySchemaElement = Java.type("software.amazon.awssdk.services.dynamodb.model.KeySchemaElement");
        var ScalarAttributeType = Java.type("software.amazon.awssdk.services.dynamodb.model.ScalarAttributeType");
        var KeyType = Java.type("software.amazon.awssdk.services.dynamodb.model.KeyType");
        var ProvisionedThroughput = Java.type("software.amazon.awssdk.services.dynamodb.model.ProvisionedThroughput");
        var Projection = Java.type("software.amazon.awssdk.services.dynamodb.model.Projection");
        var ProjectionType = Java.type("software.amazon.awssdk.services.dynamodb.model.ProjectionType");
        var StreamSpecification = Java.type("software.amazon.awssdk.services.dynamodb.model.StreamSpecification");
        var StreamViewType = Java.type("software.amazon.awssdk.services.dynamodb.model.StreamViewType");
        var SSESpecification = Java.type("software.amazon.awssdk.services.dynamodb.model.SSESpecification");
    """.trimIndent()

/**
 * The .attributeDefinitions(...) Java method call for the listed columns.
 */
fun attributeDefinitionsClause(columns: List<Column>): String {
    // Each definition is joined by a comma and newline, so an empty list yields
    // ".attributeDefinitions()" with no elements.
    val builder = StringBuilder(".attributeDefinitions(")
    builder.append(
        columns.joinToString(",\n") { column ->
            "AttributeDefinition.builder().attributeName(${MongoDb.javaScriptString(column.name)}).attributeType(ScalarAttributeType.${attributeTypeCode(column)}).build()"
        }
    )
    builder.append(")")
    return builder.toString()
}

/**
 * VARCHAR maps to S like STRING; the match ignores case, so "number" and "Number" both give N. Any
 * other type throws, stopping the script before any table is built.
 */
private fun attributeTypeCode(column: Column): String =
    when (column.dataType.name.uppercase()) {
        "STRING"  -> "S"
        "NUMBER"  -> "N"
        "BINARY"  -> "B"
        "VARCHAR" -> "S"
        else -> throw SQLException("Column ${column.entity.name}.${column.nameWithPath} is a key of a DynamoDB table or index, so its type must be STRING, NUMBER or BINARY, not ${column.dataType.name}.")
    }

/**
 * The .keySchema(...) Java method call for the columns of a key,
 * first element the hash key, the following ones range keys.
 */
fun keySchemaClause(columns: List<Column>): String {
    // Order matters: the first column becomes HASH and every later one RANGE, so callers must pass
    // the partition key first.
    val builder = StringBuilder(".keySchema(")
    builder.append(
        columns.mapIndexed { index, column ->
            val keyType = if ( index == 0 ) "HASH" else "RANGE"
            "KeySchemaElement.builder().attributeName(${MongoDb.javaScriptString(column.name)}).keyType(KeyType.$keyType).build()"
        }.joinToString(",\n")
    )
    builder.append(")")
    return builder.toString()
}

/**
 * The .provisionedThroughput(...) call, with READ_CAPACITY_UNITS and WRITE_CAPACITY_UNITS
 * taken from the given options, 5 for each one missing.
 */
private fun extractProvisionedThroughput(operationCode: String?): String {
    // Only digits are matched, so "READ_CAPACITY_UNITS = 10" gives 10, while a negative or
    // non-numeric value falls back to 5. A digit run too long for an Int makes toInt throw. A null
    // options string is treated as empty.
    val rcu = Regex("READ_CAPACITY_UNITS\\s*=\\s*(\\d+)", RegexOption.IGNORE_CASE).find(operationCode ?: "")?.let { it.groupValues[1].toInt() } ?: 5;
    // The pattern is searched anywhere in the text, so WRITE_CAPACITY_UNITS=3 inside a longer
    // option name would still match.
    val wcu = Regex("WRITE_CAPACITY_UNITS\\s*=\\s*(\\d+)", RegexOption.IGNORE_CASE).find(operationCode ?: "")?.let { it.groupValues[1].toInt() } ?: 5
    return ".provisionedThroughput(\n" +
            "        ProvisionedThroughput.builder()\n"+
            "            .readCapacityUnits(${rcu})\n" +
            "            .writeCapacityUnits(${wcu})\n" +
            "            .build()\n" +
           "        )"
}

// Server-side encryption clause, only when ENCRYPTION=true is given
private fun extractSseSpecification(operationCode: String?): String {
    // The value is taken up to the next whitespace, so "ENCRYPTION=true;" yields "true;" and
    // encryption stays off.
    val encryptionRegex = Regex("ENCRYPTION\\s*=\\s*(\\S+)", RegexOption.IGNORE_CASE)
    val encryption = encryptionRegex.find(operationCode ?: "")?.groupValues?.get(1)
    // Any value other than true, any case, including a missing option, gives an empty string, so
    // the caller can append the result unconditionally.
    return if ("true".equals(encryption, ignoreCase = true)) {
        "// Enable encryption\n    .sseSpecification(\n" +
                "        SSESpecification.builder()\n" +
                "            .enabled(true)\n" +
                "            .build()\n" +
                "    )"
    } else {
        ""
    }
}

// Streams clause, only when a STREAM_TYPE is given
private fun extractStreamSpecification(operationCode: String?): String {
    // Only letters and underscores are captured, and the text is placed after StreamViewType.
    // unchecked, so a name that is not an enum constant fails only when the script runs.
    val streamTypeRegex = Regex("STREAM_TYPE\\s*=\\s*([A-Za-z_]+)", RegexOption.IGNORE_CASE)
    val streamType = streamTypeRegex.find(operationCode ?: "")?.groupValues?.get(1)
    return if (!streamType.isNullOrBlank()) {
        "// Enable DynamoDB Streams\n    .streamSpecification(\n" +
                "        StreamSpecification.builder()\n" +
                "            .streamEnabled(true)\n" +
                "            .streamViewType(StreamViewType.${streamType})\n" +
                "            .build()\n" +
                "    )"
    } else {
        ""
    }
}

/** Turns the given indexes into the .xxxSecondaryIndexes(...) call of a CreateTable builder,
 *  indexKind being "Global" or "Local". */
private fun secondaryIndexesClause(indexes: List<Index>, indexKind: String, extra : String ) : String {
    // indexKind is used both in the class name and, lowercased, in the method name: "Global" gives
    // globalSecondaryIndexes and GlobalSecondaryIndex.
    val className = "software.amazon.awssdk.services.dynamodb.model.${indexKind}SecondaryIndex"
    val indexDefinitions = indexes.joinToString(",\n") { secondaryIndexClause(className, extra, it) }
   // Java.to turns the JavaScript array into a typed Java array, which the builder method takes.
   return  ".${indexKind.lowercase()}SecondaryIndexes(Java.to([" +
           indexDefinitions +
            "], \"$className[]\"))"
}

/**
 * The builder expression of one secondary index, projecting all attributes.
 */
private fun secondaryIndexClause( className: String, extra: String, index: Index ): String {
    // extra is placed as given between the projection and build, so it must be empty or a complete
    // builder call.
    return "Java.type(\"$className\").builder()\n" +
            "            .indexName(${MongoDb.javaScriptString(index.name)})\n" +
            "            ${keySchemaClause(index.columns)}\n" +
            "            .projection(Projection.builder().projectionType(ProjectionType.ALL).build())\n" +
            "            $extra\n" +
            "            .build()"
}

/**
 * The script creating [table] in DynamoDB: the key schema from the primary key (partition key first), the
 * throughput, encryption and streams from the table options, indexes starting with the partition key as local
 * secondary indexes and the others as global ones (with the table's throughput).
 */
fun createTableScript(table: Table): String {
    val keyColumns = table.primaryKey?.columns.orEmpty()
    val indexes = table.indexes.filter { it.type != IndexType.PRIMARY_KEY && it.columns.isNotEmpty() }
    val (local, global) = indexes.partition { keyColumns.isNotEmpty() && it.columns.first() === keyColumns.first() }
    return buildString {
        appendLine(typeImports)
        appendLine("var request = CreateTableRequest.builder()")
        appendLine("    .tableName(${MongoDb.javaScriptString(table.name)})")
        appendLine("    ${attributeDefinitionsClause((keyColumns + indexes.flatMap { it.columns }).distinct())}")
        appendLine("    ${keySchemaClause(keyColumns)}")
        appendLine("    ${extractProvisionedThroughput(table.options)}")
        if (local.isNotEmpty()) appendLine("    ${secondaryIndexesClause(local, "Local", "")}")
        if (global.isNotEmpty()) appendLine("    ${secondaryIndexesClause(global, "Global", extractProvisionedThroughput(table.options))}")
        listOf(extractSseSpecification(table.options), extractStreamSpecification(table.options)).filter { it.isNotEmpty() }.forEach { appendLine("    $it") }
        appendLine("    .build();")
        append("DynamoDbClient.create().createTable(request);")
    }
}
