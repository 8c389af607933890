/*
 * Mutable pair of an index and a payload, defaulting to -1 and null.
 */
package unnamed

class IndexedValue2(
    var index: Int = -1,
    var value: IndexedPayload? = null,
)
