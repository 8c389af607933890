/*
 * Tools turned off everywhere and per project; isEmpty holds when both lists are empty.
 */
package unnamed

data class OffTools(
    val everywhere: List<String>,
    val byProject: List<Pair<String, String>>
) {
    val isEmpty: Boolean
        get() = everywhere.isEmpty() && byProject.isEmpty()
}
