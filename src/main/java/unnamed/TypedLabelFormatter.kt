/*
 * Joins the type's name and the given name with one space.
 */
package unnamed

object TypedLabelFormatter {
    fun describe(type: GrantObjectType, name: String): String {
        return type.name + " " + name
    }
}
