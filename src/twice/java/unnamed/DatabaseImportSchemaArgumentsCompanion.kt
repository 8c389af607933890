package unnamed

import kotlinx.serialization.KSerializer

/**
 * Hands out the serializer of DatabaseImportSchemaArguments.
 */
object DatabaseImportSchemaArgumentsCompanion {
    /**
     * The result is untyped; the object returned is always
     * DatabaseImportSchemaArgumentsSerializer.
     */
    fun serializer(): KSerializer<*> {
        return DatabaseImportSchemaArgumentsSerializer
    }
}
