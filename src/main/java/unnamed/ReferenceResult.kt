package unnamed

/**
 * A resolution that ends in a [Value].
 */
class ReferenceResult(val target: Value) : Multiplicity
