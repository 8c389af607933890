/*
 * A Properties whose keys() enumeration is sorted, putting text and tooltip keys first.
 */
package unnamed

import java.util.Enumeration
import java.util.Properties

class SortedProperties : Properties() {
    @Synchronized
    override fun keys(): Enumeration<Any> {
        val sortedArray: Array<String> = keys.toList().map { k -> k.toString() }.toTypedArray()
        sortedArray.sortWith { o1, o2 -> compareKeys(o1, o2) }
        return sortedArray.toList<Any>().toEnumeration()
    }

    private fun <T> List<T>.toEnumeration(): Enumeration<T> {
        val iterator = this.iterator()
        @Suppress("UNCHECKED_CAST")
        return IteratorEnumeration(iterator) as Enumeration<T>
    }

    companion object {
        /**
         * Each "text" becomes "__text" and each "tooltip" becomes "_tooltip"; since '_' sorts
         * below letters here, a.text, a.tooltip and a.label come in that order. Keys merely
         * containing those words, such as context, are shifted too.
         */
        private fun compareKeys(one: String, two: String): Int =
                one.replace("text", "__text").replace("tooltip", "_tooltip")
                    .compareTo(two.replace("text", "__text").replace("tooltip", "_tooltip"), ignoreCase = true)
    }
}
