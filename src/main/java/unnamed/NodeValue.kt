/*
 * Wraps one value shown in a tree node. It holds a display name, the value itself, whether the
 * name is a list or array index, and optionally the result column the value came from.
 */
package unnamed

class NodeValue(val source: ResultColumn2?, val name: String, val indexed: Boolean, var value : Any?) {

    /**
     * Used for map entries and list or array elements, which have no source column; the value
     * comes before the indexed flag in this order.
     */
    constructor(s: String, o: Any?, z: Boolean) : this(null, s, z, o)

    /**
     * Takes the name from the column and always marks the node as not indexed.
     */
    constructor(rp: ResultColumn2, o: Any?) : this(rp, rp.name, false, o)

    override fun toString() : String {
        return name
    }

    /**
     * All four fields feed the hash, so reassigning value changes the hash code.
     */
    override fun hashCode(): Int {
        var result = source?.hashCode() ?: 0
        result = 31 * result + name.hashCode()
        result = 31 * result + indexed.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NodeValue) return false
        if (source != other.source) return false
        if (name != other.name) return false
        if (indexed != other.indexed) return false
        if (value != other.value) return false
        return true
    }
}
