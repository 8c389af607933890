/*
 * Returns a map value that must be present; an absent key throws IllegalStateException.
 */
package unnamed

object MapFields {
    fun <K : Any, V : Any> getRequired(data: Map<K, V>, key: K): V {
        return data[key] ?: error("required key '$key' is missing in the map: $data")
    }
}
