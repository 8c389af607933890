/*
 * Pairs a display name with an optional value; toString yields only the name.
 */
package unnamed

internal class NamedValue(
    val name: String,
    val value: String?,
) {

    public override fun toString(): String = name
}
