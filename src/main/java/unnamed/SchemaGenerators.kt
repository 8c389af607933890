package unnamed

import kotlinx.schema.generator.json.serialization.SerializationClassJsonSchemaGenerator
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject

/**
 * The tools' JSON schema generator (see [generator]: descriptions from [AiToolDescription]), under
 * the names the registries reach it by.
 */
object JsonSchemaGenerator {
    fun generator(): SerializationClassJsonSchemaGenerator = unnamed.generator
}

object SchemaGeneratorFactory {
    val generator: SerializationClassJsonSchemaGenerator get() = unnamed.generator

    fun generator(): SerializationClassJsonSchemaGenerator = unnamed.generator

    fun create(): SerializationClassJsonSchemaGenerator = unnamed.generator
}

/** [JsonSchemaBuilder]'s schema passes: defaults from the serializer, short definition names. */
object JsonSchemaCodec {
    val instance: JsonSchemaCodec get() = this

    fun applyDefaults(schema: JsonObject, serializer: KSerializer<*>): JsonObject = JsonSchemaBuilder.applyDefaults(schema, serializer)

    fun shortenDefinitionNames(schema: JsonObject): JsonObject = JsonSchemaBuilder.shortenDefinitionNames(schema)
}

/** The same passes as extensions of the schema. */
object JsonSchemaTransforms {
    fun JsonObject.applyDefaults(serializer: KSerializer<*>): JsonObject = JsonSchemaBuilder.applyDefaults(this, serializer)

    fun JsonObject.shortenDefinitionNames(): JsonObject = JsonSchemaBuilder.shortenDefinitionNames(this)
}

/** A tool as the registry holds it. */
typealias RegisteredTool = ToolDefinition

fun jsonSchemaGenerator(): SerializationClassJsonSchemaGenerator = unnamed.generator

object JsonSchemaSupport {
    /** The schema with short definition names. */
    fun normalize(schema: JsonObject): JsonObject = JsonSchemaBuilder.shortenDefinitionNames(schema)

    /** The schema with the defaults the serializer declares. */
    fun withSerializer(schema: JsonObject, serializer: KSerializer<*>): JsonObject = JsonSchemaBuilder.applyDefaults(schema, serializer)
}
