/*
 * Column name plus a hidden flag; visible only when the flag is zero.
 */
package unnamed

internal data class StoredColumn(val name: String, private val hidden: Int) {
    val isVisible: Boolean get() = (hidden == 0)
}
