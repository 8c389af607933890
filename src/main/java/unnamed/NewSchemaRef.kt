/*
 * Names a schema by optional catalog and name as a CommandKind.
 */
package unnamed

data class NewSchemaRef(
    val catalogName: String?,
    val name: String,
) : CommandKind {
    override fun toString(): String = "New(catalogName=$catalogName, name=$name)"
}
