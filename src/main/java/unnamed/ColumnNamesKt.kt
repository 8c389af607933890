/*
 * Helpers that detect all-blank rows and suffix duplicate names, so a second "id" becomes "id_2".
 */
package unnamed

fun Map<*, Any>.areAllValuesBlank(): Boolean = values.all { it.toString().isBlank() }

fun Collection<String>.makeUniqueName(name: String): String {
    if (!contains(name)) return name
    var i = 2
    while (contains("${name}_$i")) i++
    return "${name}_$i"
}
