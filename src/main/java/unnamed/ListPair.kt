/*
 * Holds a names list and a values list as passed, unchecked.
 */
package unnamed

class ListPair {
    val names: List<Any?>
    val values: List<Any?>

    constructor(names: List<*>, values: List<*>) {
        this.names = names
        this.values = values
    }
}
