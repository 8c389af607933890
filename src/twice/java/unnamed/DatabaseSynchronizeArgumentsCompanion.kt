package unnamed

import kotlinx.serialization.KSerializer

object DatabaseSynchronizeArgumentsCompanion {
    /**
     * Hands out the serializer of DatabaseSynchronizeArguments.
     */
    fun serializer(): KSerializer<*> {
        // The result is untyped; the object returned is always
        // DatabaseSynchronizeArgumentsSerializer.
        return DatabaseSynchronizeArgumentsSerializer
    }
}
