/*
 * Holds a mutable key and value; equality and hashing use only the key, so pairs with equal keys
 * but different values collapse in hash-based sets.
 */
package unnamed

import java.util.Objects

class NamedPair {
    var key: String = ""
    var value: String = ""

    constructor()

    constructor(key: String, value: String) {
        this.key = key
        this.value = value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val pair = other as NamedPair
        return key == pair.key
    }

    /**
     * True when either part is empty, as after the no-argument constructor.
     */
    val isIncomplete: Boolean
        get() = key.isEmpty() || value.isEmpty()

    override fun hashCode(): Int = Objects.hash(key)

    override fun toString(): String = "$key:$value"
}
