/*
 * Carries a connection's name, database id and environment for a confirmation.
 */
package unnamed

data class ConfirmationConnection(val name: String, val dbId: String, val environment: Environment) {
    override fun toString(): String =
        "ConfirmationConnection(name=$name, dbId=$dbId, environment=$environment)"
}
