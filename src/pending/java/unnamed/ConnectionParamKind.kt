package unnamed

/**
 * The parts of a connection that a database kind may ask for: the instance (host side), the database,
 * and up to five URL parameters.
 */
enum class ConnectionParamKind {
    instance, db, param, param2, param3, param4, param5;

    companion object {
        /** The URL parameters, in the order of the definition's defaultUrlParam..defaultUrlParam5. */
        @JvmField
        val extraKinds: List<ConnectionParamKind> = listOf(param, param2, param3, param4, param5)

        @JvmField
        val allKinds: List<ConnectionParamKind> = entries.toList()
    }
}
