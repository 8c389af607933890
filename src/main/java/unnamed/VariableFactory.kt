/*
 * Builds a Variable, appends it to its parent's variables (a Dashboard's or a
 * ContainerComponent's), then calls TreeUnitUtils.fireChanged on that parent.
 */
package unnamed

fun createColumn(
    parent: VariableContainer,
    name: String,
    type: VariableType?,
    value: String?,
    format: String?,
    nullable: Boolean,
    typeName: String?
): Variable {
    val col = Variable(parent, name, type, value, format, nullable, typeName)
    val variables = when (parent) {
        is Dashboard -> parent.getStackField()
        is ContainerComponent -> parent.fields
    }
    variables.add(col)
    TreeUnitUtils.fireChanged(parent)
    return col
}
